/*
 * Backs the "lottie" tag with an empty View. The constructor only forwards its arguments to
 * WXComponent, so no animation is loaded or played.
 */
package com.norsabex.sdk.weex.module;

import android.content.Context;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

/**
 * Weex "lottie" component.
 */
public class LottieComponent extends WXComponent<View> {

    public LottieComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {
        // A bare View, so the tag occupies layout space but shows nothing.
        return new View(context);
    }
}
