package com.braranor.android.lib.common.util.msgdialog;

import androidx.core.app.NotificationManagerCompat;

import com.norsabex.sdk.common.config.UmeSystem;

public class UploadStatus {
    /**
     * Returns whether notifications from the calling package are not blocked.
     */
    public static boolean areNotificationsEnabled() {
        // Uses the application from UmeSystem, so it can be called without an Activity.
        return NotificationManagerCompat.from(UmeSystem.getInstance().getApp()).areNotificationsEnabled();
    }
}
