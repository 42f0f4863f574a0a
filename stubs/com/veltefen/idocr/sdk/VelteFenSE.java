// Stand-in for the vendor eID card-reader SDK (non-public AAR, not served): reads an identity document from an NFC tag.
package com.veltefen.idocr.sdk;

import android.nfc.Tag;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

/**
 * A read takes the card's id from the tag and answers a reqId made from it; the card itself is
 * the device's part.
 */
public class VelteFenSE {
    static final int MSG_START = 10000001;
    static final int MSG_SUCCESS = 30000003;
    static final int MSG_FAILED = 90000009;

    /** Nothing to read: no tag, or the card left the field. */
    static final int ERROR_READ = -53001;

    private final Handler handler;
    private final String mcid;
    private final int initError;

    VelteFenSE(Handler handler, String mcid, int initError) {
        this.handler = handler;
        this.mcid = mcid;
        this.initError = initError;
    }

    /** Reads the identity card on tag; listener hears onStart, then onSuccess or onFailed. */
    public void readIDCard(Tag tag, OnGetResultListener listener) {
        listener.onStart();
        int error = check(tag);
        if (error == 0) {
            listener.onSuccess(new VeltefenResult(reqId(tag)));
        } else {
            listener.onFailed(error, "read failed");
        }
    }

    /** Reads the identity card on tag, reporting to the handler the reader was made with. */
    public void readIDCard(Tag tag) {
        report(tag, check(tag));
    }

    /**
     * Reads a passport or other travel document on tag; its access key is made of the document
     * number, birth date and expiry date.
     */
    public void readPassport(Tag tag, String documentNumber, String birthDate, String expiryDate, boolean readPhoto) {
        int error = check(tag);
        if (error == 0 && (TextUtils.isEmpty(documentNumber) || TextUtils.isEmpty(birthDate) || TextUtils.isEmpty(expiryDate))) {
            error = ERROR_READ;
        }
        report(tag, error);
    }

    private int check(Tag tag) {
        if (initError != 0) {
            return initError;
        }
        return tag == null || tag.getId() == null ? ERROR_READ : 0;
    }

    private void report(Tag tag, int error) {
        handler.sendEmptyMessage(MSG_START);
        Message message = handler.obtainMessage(error == 0 ? MSG_SUCCESS : MSG_FAILED);
        if (error == 0) {
            message.obj = reqId(tag);
        } else {
            message.arg1 = error;
        }
        handler.sendMessage(message);
    }

    /** The service instance, the card's id and the time of the read. */
    private String reqId(Tag tag) {
        StringBuilder id = new StringBuilder(mcid).append('-');
        for (byte b : tag.getId()) {
            id.append(String.format("%02x", b));
        }
        return id.append('-').append(Long.toHexString(System.currentTimeMillis())).toString();
    }
}
