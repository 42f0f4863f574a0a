// Stand-in for BindingX (com.alibaba.android:bindingx_weex_plugin, not served): the gesture/animation binding plugin
// for the Weex engine; the stand-in engine runs no page script, so there is no binding module to add.
package com.alibaba.android.bindingx.plugin.weex;

public class BindingX {
    public static void register() {
    }
}
