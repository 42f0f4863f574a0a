// Stand-in for the vendor eID card-reader SDK (non-public AAR, not served): builds a reader for an identity service.
package com.veltefen.idocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;

public class VelteFenSEFactory {
    /** Set-up errors, as the SDK reports them; a read also fails with ERROR_NO_SERVER when the service does not answer. */
    static final int ERROR_NO_SERVER = -53009;
    static final int ERROR_BAD_PORT = -53010;
    static final int ERROR_NO_MCID = -13001;

    /**
     * A reader for the service in params; listener hears whether the set-up is usable. A reader
     * whose set-up failed answers every read with that failure.
     */
    public static VelteFenSE getVelteFenSE(VeltefenInitParams params, OnEidInitListener listener) {
        int error = check(params.mcid, params.ip, params.port);
        if (error == 0) {
            listener.onSuccess();
        } else {
            listener.onFailed(error);
        }
        return new VelteFenSE(null, params.mcid, params.ip, params.port, error);
    }

    /**
     * A reader that reports to handler: 10000001 (reading), 30000003 (read, obj = reqId),
     * 90000009 (failed, arg1 = code).
     */
    public static VelteFenSE getVelteFenSE(Handler handler, Context context, String mcid, String ip, int port) {
        if (context == null || handler == null) {
            throw new IllegalArgumentException("context and handler are required");
        }
        return new VelteFenSE(handler, mcid, ip, port, check(mcid, ip, port));
    }

    private static int check(String mcid, String ip, int port) {
        if (TextUtils.isEmpty(ip)) {
            return ERROR_NO_SERVER;
        }
        if (port <= 0 || port > 65535) {
            return ERROR_BAD_PORT;
        }
        if (TextUtils.isEmpty(mcid)) {
            return ERROR_NO_MCID;
        }
        return 0;
    }
}
