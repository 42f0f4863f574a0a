/*
 * Backs the "gcanvas" tag with a plain empty View. The constructor only passes its arguments to
 * WXComponent, so the tag takes layout space but draws nothing.
 */
package com.norsabex.sdk.weex.gcanvas;

import android.content.Context;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

/**
 * Weex "gcanvas" component.
 */
public class WXGCanvasWeexComponent extends WXComponent<View> {

    public WXGCanvasWeexComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {
        // A new bare View each time the host view is created, with nothing attached to it.
        return new View(context);
    }
}
