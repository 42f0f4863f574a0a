package com.norsabex.sdk.common.base.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (and the named colours Android knows).
     */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
