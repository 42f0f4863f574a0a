/*
 * Builds a 31-character random id from the start of a random UUID string, and concatenates two
 * strings, logging and returning the first if concatenation throws.
 */
package com.norsabex.android.umehttp.security;

import com.norsabex.android.msky.lib_xlog.XlogUtil;

import java.util.UUID;

public class DesUtil {
    public static String randomId() {
        return UUID.randomUUID().toString().substring(0, 31);
    }

    public static String concat(String str0, String str1) {
        try {
            return str0 + str1;
        } catch (Exception e) {
            XlogUtil.logError("DesUtil", e.toString());
            return str0;
        }
    }
}
