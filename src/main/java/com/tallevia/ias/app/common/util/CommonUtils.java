/*
 * Small static helpers: a null guard that throws an exception the caller prepared, the screen's
 * pixel width and height from the context's display metrics, and decoding of link payloads into
 * text.
 */
package com.tallevia.ias.app.common.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CommonUtils {

    /**
     * The exception is built by the caller even when the object is not null; it is thrown only for
     * null.
     */
    public static void throwIfNull(Object object, RuntimeException e) {
        if (object == null) {
            throw e;
        }
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Decodes a link payload: URL-escaped Base64 of UTF-8 text.
     */
    public static String decodeToString(String data) {
        // Uri.decode undoes the URL escaping first, so %2B becomes + again before Base64 decoding.
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(Uri.decode(data), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
