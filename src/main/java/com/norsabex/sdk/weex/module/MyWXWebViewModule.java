/*
 * Exposes goBack, goForward, reload and postMessage to Weex JavaScript, run on the UI thread. Each
 * one looks up the component by ref within the current instance. When that component is a MyWXWeb,
 * it passes the action's name and an optional message on to it.
 */
package com.norsabex.sdk.weex.module;

import org.apache.weex.WXSDKManager;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;
import org.apache.weex.ui.component.WXComponent;

public class MyWXWebViewModule extends WXModule {

    enum Action {
        reload, goBack, goForward, postMessage
    }

    @JSMethod(uiThread = true)
    public void goBack(String ref) {
        action(Action.goBack, ref);
    }

    @JSMethod(uiThread = true)
    public void goForward(String ref) {
        action(Action.goForward, ref);
    }

    @JSMethod(uiThread = true)
    public void reload(String ref) {
        action(Action.reload, ref);
    }

    @JSMethod(uiThread = true)
    public void postMessage(String ref, Object message) {
        action(Action.postMessage, ref, message);
    }

    private void action(Action action, String ref, Object object) {
        WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(), ref);
        // A ref that matches no component, or a component of another type, is ignored without
        // error.
        if (component instanceof MyWXWeb) {
            ((MyWXWeb) component).setAction(action.name(), object);
        }
    }

    private void action(Action action, String ref) {
        // Actions that carry no payload pass null as the message.
        action(action, ref, null);
    }

}
