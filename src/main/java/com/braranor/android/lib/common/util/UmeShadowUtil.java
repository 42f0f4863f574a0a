/*
 * Gives a view a white background with rounded corners and a drop shadow by passing dp sizes
 * (converted to pixels), a shadow color and zero offsets to ShadowDrawable.setShadowDrawable.
 */
package com.braranor.android.lib.common.util;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.view.ShadowDrawable;
import com.norsabex.android.umeutils.ConvertUtils;
import com.norsabex.sdk.common.base.util.ColorUtil;

public class UmeShadowUtil {
    /**
     * Uses 5 dp for both the corner and shadow radius, with the fixed shadow color.
     */
    public static void setShadow(View view) {
        ShadowDrawable.setShadowDrawable(view, ContextCompat.getColor(view.getContext(), R.color.white), ConvertUtils.dp2px(5f),
                ColorUtil.parseColor("#21000000"), ConvertUtils.dp2px(5f), 0, 0);
    }

    /**
     * One value drives both radii, so cornerRadius 8 passes dp2px(8) as both corner and shadow
     * size.
     */
    public static void setShadow(View view, float cornerRadius) {
        ShadowDrawable.setShadowDrawable(view, ContextCompat.getColor(view.getContext(), R.color.white), ConvertUtils.dp2px(cornerRadius),
                ColorUtil.parseColor("#21000000"), ConvertUtils.dp2px(cornerRadius), 0, 0);
    }

    public static void setShadow(View view, float cornerRadius, float shadowRadius) {
        ShadowDrawable.setShadowDrawable(view, ContextCompat.getColor(view.getContext(), R.color.white), ConvertUtils.dp2px(cornerRadius),
                ColorUtil.parseColor("#21000000"), ConvertUtils.dp2px(shadowRadius), 0, 0);
    }

    /**
     * The given color string goes through ColorUtil.parseColor, and both radii stay at 5 dp.
     */
    public static void setShadow(View view, String shadowColor) {
        ShadowDrawable.setShadowDrawable(view, ContextCompat.getColor(view.getContext(), R.color.white), ConvertUtils.dp2px(5f),
                ColorUtil.parseColor(shadowColor), ConvertUtils.dp2px(5f), 0, 0);
    }
}
