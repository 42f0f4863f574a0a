// Stand-in for the Apache Weex SDK (not served): a plain FrameLayout that knows its instance (no JS runs in it).
package org.apache.weex.render;

import android.content.Context;
import android.widget.FrameLayout;

import org.apache.weex.WXSDKInstance;

public abstract class WXAbstractRenderContainer extends FrameLayout {
    protected WXSDKInstance mSDKInstance;

    public WXAbstractRenderContainer(Context context) {
        super(context);
    }

    public void setSDKInstance(WXSDKInstance instance) {
        mSDKInstance = instance;
    }

    /** The instance whose page this view shows. */
    public WXSDKInstance getSDKInstance() {
        return mSDKInstance;
    }
}
