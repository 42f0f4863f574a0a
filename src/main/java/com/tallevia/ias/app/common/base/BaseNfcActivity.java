package com.tallevia.ias.app.common.base;

import android.os.Bundle;

import com.norsabex.android.msky.nfc.NFCUtil;
import com.norsabex.sdk.common.base.AbstractActivity;

/**
 * A page that reads NFC tags while it is in front: discovered tags come back to it through
 * onNewIntent (foreground dispatch to itself). A device without NFC, or with NFC switched off, is
 * reported to onNfcError instead.
 */
public abstract class BaseNfcActivity extends AbstractActivity {

    private NFCUtil nfc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nfc = new NFCUtil(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        switch (nfc.getNfcStatus()) {
            case 1:
                onNfcError(false);
                break;
            case 2:
                onNfcError(true);
                break;
            default:
                nfc.nfcAdapter.enableForegroundDispatch(this, nfc.pendingIntent, null, null);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nfc.nfcAdapter != null) {
            nfc.nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * @param nfcOff true: the device has NFC but it is switched off; false: the device has no NFC
     */
    protected void onNfcError(boolean nfcOff) {
    }
}
