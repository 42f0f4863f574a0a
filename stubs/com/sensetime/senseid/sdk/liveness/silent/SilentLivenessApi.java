// Stand-in for the SenseTime SenseID silent liveness SDK (a face-detection engine, not served): plain; it holds
// the listener of one session and tells it when the session starts. There is no detection.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

public final class SilentLivenessApi {
    private static OnLivenessListener listener;

    private SilentLivenessApi() {
    }

    public static synchronized ResultCode init(Context context, String licensePath, String modelPath, OnLivenessListener livenessListener) {
        listener = livenessListener;
        return ResultCode.OK;
    }

    public static synchronized void start() {
        if (listener != null) {
            listener.onInitialized();
        }
    }

    public static synchronized void cancel() {
        listener = null;
    }
}
