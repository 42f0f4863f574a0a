package com.braranor.android.lib.common.util.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.braranor.android.lib.common.video.util.VideoPlayerUtil;

/**
 * Helpers of the player controller.
 */
public class VideoUtil {

    /**
     * The activity behind a view's context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Milliseconds as mm:ss, or hh:mm:ss from one hour.
     */
    public static String formatTime(long time) {
        return VideoPlayerUtil.formatTime(time / 1000);
    }

    /**
     * Top offset of the portrait toast: the middle of the 16:9 video at full width.
     */
    public static int getToastOffset(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels * 9 / 16 / 2;
    }
}
