package com.braranor.android.lib.common.view.guide.util;

/**
 * Holds only an init hook, whose body is deliberately empty.
 */
public class LogUtil {

    // Intentionally does nothing.
    public static void init() {
    }

}
