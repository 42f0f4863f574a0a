/*
 * The channel id is read from the app's manifest meta-data under a key. The default is used when
 * the key is absent or the package lookup fails. The no-argument form uses the umebuild key, the
 * default channel and the context from UmeSystem.
 */
package com.norsabex.sdk.common.network.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norsabex.sdk.common.config.UmeSystem;

/**
 * The distribution channel the build was made for, read from the manifest's meta-data.
 */
public class ChannelTool {
    private static final String CHANNEL_KEY = "umebuild";
    private static final String DEFAULT_CHANNEL = "10000000";

    public static String getChannelId() {
        return getChannelId(UmeSystem.getInstance().getApp(), CHANNEL_KEY, DEFAULT_CHANNEL);
    }

    public static String getChannelId(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // A numeric manifest value is stored as an Integer, and String.valueOf turns it
                // into text.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the default channel
        }
        return def;
    }
}
