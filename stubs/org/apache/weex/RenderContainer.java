// Stand-in for the Apache Weex SDK (not served): the root view a page is rendered into.
package org.apache.weex;

import android.content.Context;

import org.apache.weex.render.WXAbstractRenderContainer;

public class RenderContainer extends WXAbstractRenderContainer {
    public RenderContainer(Context context) {
        super(context);
    }
}
