/*
 * Each public method picks a duration and passes the text to show. show posts the toast through a
 * Handler on the main Looper. The application context comes from UmeUtils, which must be
 * initialised first.
 */
package com.norsabex.android.umeutils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts over the application context, shown on the main thread from any thread.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void show(final CharSequence text, final int duration) {
        // Posted even when called on the main thread, so the toast appears after the current
        // message finishes.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UmeUtils.getContext(), text, duration).show();
            }
        });
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showToastResource(int resId) {
        // The resource is resolved on the calling thread before posting, so an unknown id throws
        // Resources.NotFoundException at once.
        show(UmeUtils.getContext().getText(resId), Toast.LENGTH_SHORT);
    }
}
