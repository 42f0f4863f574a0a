package com.braranor.tripscan.manager;

import android.app.Activity;
import android.content.Intent;

/**
 * Scan timeout (the TIMEOUT extra): the page closes with RESULT_CANCELED and TIMEOUT true.
 */
public final class MyCaptureManager$4 implements Runnable {
    final MyCaptureManager capture;

    public MyCaptureManager$4(MyCaptureManager capture) {
        this.capture = capture;
    }

    @Override
    public final void run() {
        capture.barcodeView.pause();
        capture.inactivityTimer.cancel();
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("TIMEOUT", true);
        capture.activity.setResult(Activity.RESULT_CANCELED, intent);
        capture.activity.finish();
    }
}
