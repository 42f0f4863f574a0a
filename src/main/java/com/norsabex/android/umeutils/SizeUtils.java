/*
 * Delegates dp to pixel conversion to ConvertUtils, rounding half up.
 */
package com.norsabex.android.umeutils;

public class SizeUtils {

    public static int dp2px(float dpValue) {
        return ConvertUtils.dp2px(dpValue);
    }
}
