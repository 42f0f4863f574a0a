/*
 * Reads the screen height in pixels from the application context's display metrics.
 */
package com.norsabex.android.umeutils;

public class ScreenUtils {

    public static int getScreenHeight() {
        return UmeUtils.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
