package com.norsabex.android.umeutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    /**
     * The last created or resumed activity that is not destroyed; null if none.
     */
    public static Activity getTopActivity() {
        synchronized (UmeUtils.ACTIVITIES) {
            return UmeUtils.ACTIVITIES.isEmpty() ? null : UmeUtils.ACTIVITIES.getLast();
        }
    }

    /**
     * Starts from the top activity, or from the application context in a new task.
     */
    public static void startActivity(Intent intent) {
        Context context = getTopActivity();
        if (context == null) {
            context = UmeUtils.getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Intent intent) {
        startActivity(intent);
    }
}
