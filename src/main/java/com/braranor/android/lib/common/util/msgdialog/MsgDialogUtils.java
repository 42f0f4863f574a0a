/*
 * Prompts the user to turn on this app's notifications with a dialog whose positive button opens
 * the system notification settings for the package. requestNotify shows a fixed prompt at once.
 * showMsgDialog picks a message, records the show time in shared preferences so the dialog appears
 * at most once a day, and posts the dialog after a delay. Both return early while notifications
 * are already on.
 */
package com.braranor.android.lib.common.util.msgdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.storage.IPreferenceData;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.util.IMsgDialogUtils;

/**
 * Asks the user to turn on this app's notifications: a dialog whose positive button opens the
 * notification settings. Nothing is shown while notifications are on.
 */
public class MsgDialogUtils extends IMsgDialogUtils {
    private static final String TAG = "MsgDialogUtils";

    @Override
    public void requestNotify(final Context context) {
        if (UploadStatus.areNotificationsEnabled()) {
            return;
        }
        showDialog(context, "通知未开启，是否前往设置开启通知？");
    }

    /**
     * The flight text is shown, or the common text when it is empty, flag milliseconds later; at
     * most once a day (the day of the last show is kept under OLD_SHOW_TIME). Returns whether the
     * dialog is on its way.
     */
    @Override
    public boolean showMsgDialog(final AbstractActivity context, String flight, String common, int flag) {
        // A missing or finishing activity can't host a dialog, so nothing is scheduled.
        if (context == null || context.isFinishing() || UploadStatus.areNotificationsEnabled()) {
            return false;
        }
        final String message = TextUtils.isEmpty(flight) ? common : flight;
        IPreferenceData preferenceData = UmePreferenceData.getInstance();
        // The stored value is the last show time in milliseconds; the default 0 is not today, so
        // the first call passes.
        if (TextUtils.isEmpty(message) || DateUtils.isToday(preferenceData.getMQLong(OLD_SHOW_TIME, 0))) {
            return false;
        }
        // Stored before the dialog appears, so a second call the same day returns false even if
        // the delayed dialog is later skipped.
        preferenceData.putMQLong(OLD_SHOW_TIME, System.currentTimeMillis());
        // Posted to the main looper so the dialog is built on the UI thread; flag is the delay in
        // milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may finish during the delay.
                if (!context.isFinishing()) {
                    showDialog(context, message);
                }
            }
        }, flag);
        return true;
    }

    private void showDialog(final Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openNotificationSettings(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // From API 26 the app's own notification page is opened through the package extra; older
        // versions fall back to the app details page addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Devices without an activity for these actions only log the failure.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UmeLog.getInstance().error(TAG, "no notification settings", e);
        }
    }
}
