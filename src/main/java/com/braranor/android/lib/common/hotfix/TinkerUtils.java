/*
 * Process helpers for restarting after a patch: a check of whether the app's main process is in
 * the background, a one-shot receiver that kills the process once the user leaves the app, and the
 * kill itself.
 */
package com.braranor.android.lib.common.hotfix;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class TinkerUtils {
    private static boolean cleanPatchOnExit = false;

    /**
     * Looks at the entry whose name equals the package name, and any importance other than
     * FOREGROUND counts as background. With no matching entry the result is false, so callers wait
     * instead of killing.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * The receiver is one-shot: it unregisters after the first non-null broadcast it handles,
     * including one that did not trigger a kill.
     */
    public static void registerKillReceiver(final Context context, final boolean cleanOnExit) {
        IntentFilter action = new IntentFilter();
        action.addAction(Intent.ACTION_SCREEN_OFF);
        action.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // onHomeBackPress is an app-defined action, so it only arrives if the app itself sends
        // that broadcast.
        action.addAction("onHomeBackPress");

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();

                boolean sendKill = false;
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    sendKill = true;
                } else if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // Only the "homekey" reason counts; a close-dialogs broadcast with any other
                    // reason leaves the process running.
                    String reason = intent.getStringExtra("reason");
                    if (TextUtils.equals(reason, "homekey")) {
                        sendKill = true;
                    }
                } else if ("onHomeBackPress".equals(action)) {
                    sendKill = true;
                }

                if (sendKill) {
                    // With cleanOnExit set, the app's other processes are killed before this one.
                    if (cleanOnExit) {
                        ShareTinkerInternals.killAllOtherProcess(context);
                    }
                    TinkerUtils.killCurrentProcess();
                }

                context.unregisterReceiver(this);
            }
        }, action);
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }
}
