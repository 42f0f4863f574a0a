/*
 * Keeps the application Context in a static field and reads session values from MMKV. The sid and
 * client UUID come from the multi store and the app version from the default instance; getSidTime
 * and getUserId both parse the sid's leading part.
 */
package com.norsabex.android.msky.lib_im.util;

import android.content.Context;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umeutils.ParseUtils;

public class SystemInfo {
    /**
     * Null until setContext is called; getContext returns whatever was set last.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        SystemInfo.context = context;
    }

    public static String getSid() {
        return MMKVWrapper.getMulti().getString("sid", "");
    }

    public static void setSid(String sid) {
        MMKVWrapper.getMulti().putString("sid", sid);
    }


    public static long getSidTime() {
        long time = 0L;
        try {
            // The text before the first "$" goes to ParseUtils.parseLong, so "123$ab" passes
            // "123". With no "$", substring throws and the catch leaves the result at 0.
            int sidIndex = getSid().indexOf("$");
            time = ParseUtils.parseLong(getSid().substring(0, sidIndex));
        } catch (Exception e) {
            XlogUtil.log("SystemInfo", 40, e.getMessage());
        }
        return time;
    }

    /**
     * The current user's id: the sid's prefix, as getSidTime reads it. 0 when no user is logged in.
     */
    public static long getUserId() {
        return getSidTime();
    }

    public static String getClientUuid() {
        return MMKVWrapper.getMulti().getString("cUUID", "");
    }

    public static String getAppVersion() {
        return MMKVWrapper.getInstance().getString("UmeAppVersion", "");
    }


}
