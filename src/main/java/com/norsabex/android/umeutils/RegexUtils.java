/*
 * Checks whether text is a whole URL: a letters-only scheme, "://", then no whitespace.
 */
package com.norsabex.android.umeutils;

import java.util.regex.Pattern;

public class RegexUtils {

    private static final Pattern URL = Pattern.compile("[a-zA-Z]+://[^\\s]*");

    public static boolean isUrl(CharSequence input) {
        return input != null && URL.matcher(input).matches();
    }
}
