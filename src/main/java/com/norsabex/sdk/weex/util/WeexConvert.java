/*
 * Passes the object straight to Convert.toJson, so Weex answers share that JSON format.
 */
package com.norsabex.sdk.weex.util;

import com.norsabex.sdk.common.network.utils.Convert;

/**
 * JSON for Weex answers.
 */
public class WeexConvert {
    public static String toJson(Object object) {
        return Convert.toJson(object);
    }
}
