/*
 * Decodes Base64 text with Android's Base64 in NO_WRAP mode.
 */
package com.norsabex.android.umeutils;

import android.util.Base64;

public class EncodeUtils {

    public static byte[] base64Decode(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }
}
