package com.norsabex.android.msky.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;

import com.veltefen.idocr.sdk.VelteFenSE;

/**
 * The device's NFC adapter, the PendingIntent for foreground dispatch and the card reader an
 * identity screen works with.
 */
public class NFCUtil {

    /** Reader mode for NFC-A/NFC-B documents, without the NDEF check. */
    public static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
            | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;

    /** Null on a device without NFC. */
    public NfcAdapter nfcAdapter;

    public Activity activity;

    /** Hands a discovered tag back to the activity as a new intent (onNewIntent). */
    public PendingIntent pendingIntent;

    public Context context;

    public VelteFenSE velteFenSE;

    public NFCUtil(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter != null) {
            Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        }
    }

    /**
     * @return 1 no NFC on this device, 2 NFC switched off, 0 ready
     */
    public int getNfcStatus() {
        if (nfcAdapter == null) {
            return 1;
        }
        return nfcAdapter.isEnabled() ? 0 : 2;
    }

    /**
     * Passports and other documents: reader mode hands each tag, with the document number, birth
     * date and expiry date, to the card reader.
     */
    public void enablePassportReader(final String certNo, final String birthDate, final String expiryDate) {
        if (nfcAdapter == null) {
            return;
        }
        nfcAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
            @Override
            public void onTagDiscovered(Tag tag) {
                velteFenSE.readPassport(tag, certNo, birthDate, expiryDate, true);
            }
        }, READER_FLAGS, null);
    }
}
