/*
 * Rebuilds the shared OkHttp client when an error message contains one of three connection-failure
 * phrases, at most three times until initdata resets the counter; both methods synchronize on the
 * class.
 */
package com.norsabex.sdk.weex.util;

import android.text.TextUtils;

import com.norsabex.sdk.common.network.UmeNetWork;

import java.util.ArrayList;
import java.util.Arrays;

public class ConnectTools {
    private static ArrayList<String> errorList = new ArrayList<>(Arrays.asList(
            "Software caused connection abort", "Connection reset", "Connection reset by peer"));
    public static int initSize = 0;

    public static ArrayList<String> getErrorList() {
        return errorList;
    }

    public static synchronized void initOkHttpClient(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            return;
        }
        for (String errorStr : errorList) {
            // For example, "Connection reset by peer" with initSize 2 matches "Connection reset",
            // raises initSize to 3 and rebuilds once; later matches are ignored.
            if (errorMessage.contains(errorStr) && initSize < 3) {
                initSize++;
                UmeNetWork.getInstance().initOkHttpClient();
                break;
            }
        }
    }

    public static synchronized void initdata() {
        if (initSize > 0) {
            initSize = 0;
        }
    }

}
