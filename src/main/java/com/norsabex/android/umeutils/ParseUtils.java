/*
 * Parses numbers from text, either throwing or falling back to a default.
 */
package com.norsabex.android.umeutils;

public class ParseUtils {

    /**
     * Throws NumberFormatException for text that is not an int.
     */
    public static int parseInt(String s) {
        return Integer.parseInt(s);
    }

    /**
     * Null also throws NumberFormatException, so parseInt(null, 0) returns 0. No trimming is done,
     * so " 7" gives the default.
     */
    public static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Throws NumberFormatException for text that is not a long.
     */
    public static long parseLong(String s) {
        return Long.parseLong(s);
    }

    public static long parseLong(String s, long defaultValue) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String s, double defaultValue) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }
}
