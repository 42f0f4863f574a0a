/*
 * Shifts each ASCII digit or letter forward by an amount that depends on its position, wrapping
 * within its own range; all other characters pass through unchanged.
 */
package com.braranor.android.lib.common.util;

import android.text.TextUtils;

public class UmeConvert {
    /**
     * Position i adds mResults[i % 8], so the pattern repeats every eight characters. Example:
     * "a9Z" gives 'a'+1='b', (9+1)%10='0' and (25+2)%26=1 -> 'B', so "b0B". Empty or null input
     * returns "".
     */
    public static String fibonacciShift(String content) {
        int[] mResults = new int[]{1, 1, 2, 3, 5, 8, 13, 21};
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            char r = content.charAt(i);
            if (r >= 0x30 && r <= 0x39) {
                r = (char) (r - 0x30);
                r = (char) (0x30 + ((r + mResults[i % 8]) % 10));
            } else if (r >= 0x61 && r <= 0x7a) {
                r = (char) (r - 0x61);
                r = (char) (0x61 + ((r + mResults[i % 8]) % 26));
            } else if (r >= 0x41 && r <= 0x5a) {
                r = (char) (r - 0x41);
                r = (char) (0x41 + ((r + mResults[i % 8]) % 26));
            }
            builder.append(r);
        }
        return builder.toString();
    }
}
