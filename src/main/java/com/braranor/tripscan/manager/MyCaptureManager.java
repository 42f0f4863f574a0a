package com.braranor.tripscan.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.InactivityTimer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Capture state of the scan screen, after zxing-android-embedded's CaptureManager: the page drives
 * the lifecycle, and a decoded code goes to resultCallBack instead of back to a caller.
 */
public class MyCaptureManager {
    public static int cameraPermissionReqCode = 250;

    public Activity activity;
    public DecoratedBarcodeView barcodeView;
    public BeepManager beepManager;
    public InactivityTimer inactivityTimer;
    public Handler handler;
    /** Screen orientation the page is locked to; -1 none chosen yet. */
    public int orientationLock = -1;
    public boolean askedPermission;
    public boolean destroyed;
    public boolean returnBarcodeImagePath;
    public ResultCallBack resultCallBack;

    /**
     * One code per decode: the camera pauses, the beep sounds and the result goes to
     * resultCallBack on the main thread.
     */
    public BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(final BarcodeResult result) {
            barcodeView.pause();
            beepManager.playBeepSoundAndVibrate();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultCallBack != null) {
                        resultCallBack.onBarcodeResult(result);
                    }
                }
            });
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    public MyCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        handler = new Handler();
        beepManager = new BeepManager(activity);
        // An idle page closes itself.
        inactivityTimer = new InactivityTimer(activity, new Runnable() {
            @Override
            public void run() {
                MyCaptureManager.this.activity.finish();
            }
        });
    }

    /**
     * Scan timeout (the TIMEOUT extra): the page closes with RESULT_CANCELED and TIMEOUT true.
     */
    public static final class ScanTimeoutTask implements Runnable {
        final MyCaptureManager capture;

        public ScanTimeoutTask(MyCaptureManager capture) {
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

    public interface ResultCallBack {
        void onBarcodeResult(BarcodeResult result);
    }
}
