/*
 * Reads the stored session id to take its part before the first "$", and keeps a reconnect switch
 * in MMKV that defaults to on.
 */
package com.norsabex.android.msky.lib_im.util;

import android.text.TextUtils;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.msky.lib_xlog.XlogUtil;

public class ChatUtil {
    public static String getSidPrefix() {
        XlogUtil.log("chat", 40, "sid:" + SystemInfo.getSid());
        String sidPrefix = null;
        // indexOf gives -1 when there is no "$", as with an empty sid, so substring throws; the
        // exception is logged and null is returned. For example, "abc$xyz" gives "abc".
        try {
            int sidIndex = SystemInfo.getSid().indexOf("$");
            sidPrefix = SystemInfo.getSid().substring(0, sidIndex);
        } catch (Exception e) {
            XlogUtil.log("UmeSystem", 40, e.getMessage());
        }
        return sidPrefix;
    }

    public static boolean hasSid() {
        return !TextUtils.isEmpty(SystemInfo.getSid());
    }

    /**
     * 保存是否允许重连
     */
    public static void setReconnectEnabled(boolean enable) {
        MMKVWrapper.getInstance().putBoolean("RECONNECT_ENABLE", enable);
    }

    public static boolean isReconnectEnabled() {
        // True when the flag was never saved, so reconnecting stays allowed until
        // setReconnectEnabled(false) is called.
        return MMKVWrapper.getInstance().getBoolean("RECONNECT_ENABLE", true);
    }
}
