/*
 * Counts reconnect attempts: a connection error message containing one of the abort texts makes
 * UmeNetWork reinitialize its OkHttp client. This happens at most three times, until
 * resetRetryCount sets the shared counter back to zero.
 */
package com.norsabex.android.umehttp.utils;

import android.text.TextUtils;

import com.norsabex.sdk.common.network.UmeNetWork;

import java.util.ArrayList;
import java.util.Arrays;

public class ConnectTools {
    public static int retryCount;
    private static ArrayList<String> abortMessages =
            new ArrayList<>(Arrays.asList("Software caused connection abort"
                    , "Connection reset", "Connection reset by peer"));

    public static synchronized void handleConnectionError(String connectionErrorMsg) {
        if (TextUtils.isEmpty(connectionErrorMsg)) return;
        for (String abortMessage : abortMessages) {
            // "Connection reset by peer" also contains "Connection reset", so the break keeps one
            // message from counting twice.
            if (connectionErrorMsg.contains(abortMessage) && retryCount < 3) {
                ++retryCount;
                UmeNetWork.getInstance().initOkHttpClient();
                break;
            }
        }
    }

    public static synchronized void resetRetryCount() {
        if (retryCount > 0) {
            retryCount = 0;
        }
    }
}
