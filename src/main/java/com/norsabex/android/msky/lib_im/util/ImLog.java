package com.norsabex.android.msky.lib_im.util;

import com.norsabex.android.msky.lib_xlog.XlogUtil;

/**
 * IM connection log: each line names the channel (its short id) it belongs to.
 */
public class ImLog {

    private static final String TAG = "ImLog";

    public static void logEvent(String channelId, String event, String msg) {
        XlogUtil.log(TAG, 40, "[" + channelId + "] " + event + ": " + msg);
    }

    public static void logMessage(String channelId, String msg) {
        XlogUtil.log(TAG, 40, "[" + channelId + "] message: " + msg);
    }
}
