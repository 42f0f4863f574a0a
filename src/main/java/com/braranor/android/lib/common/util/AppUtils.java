/*
 * Small app helpers: converts density-independent pixels to pixels for the given context's screen,
 * and finds the running process's name by matching its pid.
 */
package com.braranor.android.lib.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppUtils {

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, giving 28.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Name of the process this code runs in (the package name for the main process).
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Also reached when the service is missing or no entry has this pid.
        return null;
    }
}
