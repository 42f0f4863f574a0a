// Stand-in for the Apache Weex SDK (not served): base of a page node backed by a native view; @WXComponentProp setters take its attributes.
package org.apache.weex.ui.component;

import android.content.Context;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.WXSDKManager;
import org.apache.weex.dom.WXEvent;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.utils.WXReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final BasicComponentData mBasicComponentData;
    private final WXEvent mEvents = new WXEvent();
    private T mHost;
    private boolean mIsDestroyed;

    /**
     * Here parent and isLazy are ignored, while Weex's component keeps both.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        mInstance = instance;
        mBasicComponentData = basicComponentData;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    protected abstract T initComponentHostView(Context context);

    /**
     * The host view is built from the instance's context on first use.
     */
    public T getHostView() {
        // Builds the host view lazily on first call, whereas Weex's getHostView only returns the
        // view made when the component was created.
        if (mHost == null && !mIsDestroyed && mInstance != null) {
            mHost = initComponentHostView(mInstance.getContext());
        }
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.mRef;
    }

    public WXEvent getEvents() {
        return mEvents;
    }

    public void addEvent(String type) {
        if (type != null && !mEvents.contains(type)) {
            mEvents.add(type);
        }
    }

    public void bindData(WXComponent component) {
    }

    /**
     * Tells the page the node came into or left the view, when it listens to that event.
     */
    public void notifyAppearStateChange(String wxEventType, String direction) {
        if (mEvents.contains(wxEventType)) {
            Map<String, Object> params = new HashMap<>();
            params.put("direction", direction);
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), wxEventType, params, null);
        }
    }

    /**
     * Calls the @WXComponentProp setter named key; false when the component has none.
     */
    public boolean setProperty(String key, Object param) {
        // Weex's setProperty handles its built-in style and attribute keys and leaves
        // @WXComponentProp setters to the component's holder, whereas this stub only looks up the
        // annotated setter by reflection.
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop != null && prop.name().equals(key) && method.getParameterTypes().length == 1) {
                try {
                    method.invoke(this, WXReflectionUtils.parseArgument(method.getGenericParameterTypes()[0], param));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                }
                return true;
            }
        }
        return false;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void destroy() {
        mIsDestroyed = true;
        mHost = null;
    }
}
