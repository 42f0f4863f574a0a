/*
 * Checked exception with a message and a cause; SystemLog.upload wraps reported errors in it.
 */
package com.braranor.android.lib.common.log;

public class UmeException extends Exception {
    public UmeException() {
        super();
    }

    public UmeException(String message, Throwable cause) {
        super(message, cause);
    }
}
