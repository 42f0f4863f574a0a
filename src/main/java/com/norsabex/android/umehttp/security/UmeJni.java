/*
 * Declares native string functions backed by the umejni library, which loads when this class is
 * first initialized.
 */
package com.norsabex.android.umehttp.security;

public class UmeJni {
    static {
        System.loadLibrary("umejni");
    }

    public static native String sub_0515(Object tranform_param, String content);
    public static native String sub_0516(Object tranform_param, String content);
    public static native String sub_0517(Object lookup_param, String index);
}
