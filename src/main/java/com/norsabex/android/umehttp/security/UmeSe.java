/*
 * Returns key and IV strings by passing a fixed index string to UmeJni's native lookup.
 */
package com.norsabex.android.umehttp.security;

public class UmeSe {
    public static String getKey() {
        String result = UmeJni.sub_0517(null, "+*)(/.-,#\"+*)(/.");
        return result;
    }

    public static String getIv() {
        String result = UmeJni.sub_0517(null, "+*)(/.-,#\"+*)(/.");
        return result;
    }
}
