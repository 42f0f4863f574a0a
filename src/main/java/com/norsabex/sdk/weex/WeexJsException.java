/*
 * Checked exception that carries only a detail message.
 */
package com.norsabex.sdk.weex;

public class WeexJsException extends Exception{

    public WeexJsException(String detailMessage) {
        super(detailMessage);
    }
}
