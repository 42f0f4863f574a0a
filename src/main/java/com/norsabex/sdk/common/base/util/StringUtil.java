/*
 * Null-safe emptiness test: a null reference and a zero-length string both count as empty.
 */
package com.norsabex.sdk.common.base.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
