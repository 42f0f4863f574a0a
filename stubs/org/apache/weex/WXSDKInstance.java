// Stand-in for the Apache Weex SDK (not served): one page; loads its bundle, hands a plain root view to its listener (no script runs), keeps the events fired at it, and calls registered modules' and components' @JSMethods as its script would.
package org.apache.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.adapter.IWXJSExceptionAdapter;
import org.apache.weex.annotation.Component;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.ModuleFactory;
import org.apache.weex.common.WXJSExceptionInfo;
import org.apache.weex.common.WXModule;
import org.apache.weex.common.WXPerformance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;
import org.apache.weex.performance.WXInstanceApm;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXFileUtils;
import org.apache.weex.utils.WXReflectionUtils;
import org.apache.weex.utils.tools.TimeCalculator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class WXSDKInstance implements View.OnLayoutChangeListener {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "action_debug_instance_refresh";
    /** errCode of onException when the bundle could not be had (no body, HTTP status not 200, unreadable file). */
    public static final String ERR_BUNDLE_LOAD = "-1002";
    /** errCode of onException when the bundle does not run as a script (createInstance fails). */
    public static final String ERR_CREATE_INSTANCE = "-1001";
    /** A JSON object's start ({"key":): in a script the brace opens a block, and a string with a colon there is a SyntaxError. */
    private static final Pattern JSON_OBJECT_START = Pattern.compile("\\s*\\{\\s*\"(?:[^\"\\\\]|\\\\.)*\"\\s*:");

    private static final AtomicInteger sInstanceId = new AtomicInteger();
    private static final Map<String, WXModule> sGlobalModules = new HashMap<>();

    public TimeCalculator mTimeCalculator = new TimeCalculator();

    private final Context mContext;
    private final String mInstanceId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final WXPerformance mWXPerformance = new WXPerformance();
    private final WXInstanceApm mApm = new WXInstanceApm();
    private final Map<String, WXModule> mModules = new LinkedHashMap<>();
    private final Map<String, WXComponent> mComponents = new LinkedHashMap<>();
    private final List<OnBackPressedHandler> mBackPressedHandlers = new CopyOnWriteArrayList<>();
    private final List<FiredEvent> mFiredEvents = new CopyOnWriteArrayList<>();
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private volatile String mBundleUrl;
    private volatile String mTemplate;
    private volatile boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sInstanceId.incrementAndGet());
        WXSDKManager.getInstance().addInstance(this);
    }

    public interface OnBackPressedHandler {
        boolean onBackPressed();
    }

    /**
     * An event fired at the page: a global event (ref null), a component's event, or the root's
     * "viewappear"/"viewdisappear" (ref "_root").
     */
    public static class FiredEvent {
        public final String ref;
        public final String type;
        public final Map<String, Object> params;
        public final Map<String, Object> domChanges;

        public FiredEvent(String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
            this.ref = ref;
            this.type = type;
            this.params = params;
            this.domChanges = domChanges;
        }
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public Context getContext() {
        return mContext;
    }

    public View getContainerView() {
        return mRenderContainer;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public void setBundleUrl(String url) {
        mBundleUrl = url;
    }

    /** The URL of the page last rendered or being loaded. */
    public String getBundleUrl() {
        return mBundleUrl;
    }

    /** The bundle text last rendered. */
    public String getTemplate() {
        return mTemplate;
    }

    public WXPerformance getWXPerformance() {
        return mWXPerformance;
    }

    public WXInstanceApm getApmForInstance() {
        return mApm;
    }

    /**
     * The render strategy flag is dropped further on, and options and jsonInitData are never read,
     * whereas Weex hands them to the page's script.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        renderByUrl(pageName, url, options, jsonInitData, -1, -1, flag);
    }

    /**
     * An http(s) URL is fetched through the configured IWXHttpAdapter; a file:// URL or a plain
     * path is read from the file or the assets.
     */
    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options, final String jsonInitData,
                            final int width, final int height, final WXRenderStrategy flag) {
        setBundleUrl(url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("/", "");
            render(pageName, WXFileUtils.loadFileOrAsset(scheme == null ? url : path, mContext), options, jsonInitData, width, height);
            return;
        }
        IWXHttpAdapter adapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        if (adapter == null) {
            reportException(ERR_BUNDLE_LOAD, "no http adapter for " + url);
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        request.instanceId = mInstanceId;
        request.paramMap = new HashMap<>();
        try {
            adapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
                }

                @Override
                public void onHttpFinish(WXResponse response) {
                    if (response != null && "200".equals(response.statusCode) && response.originalData != null) {
                        render(pageName, new String(response.originalData, StandardCharsets.UTF_8), options, jsonInitData, width, height);
                    } else {
                        reportException(ERR_BUNDLE_LOAD, response == null ? "no response" : "statusCode=" + response.statusCode
                                + " errorCode=" + response.errorCode + " errorMsg=" + response.errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            reportException(ERR_BUNDLE_LOAD, String.valueOf(e));
        }
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        render(pageName, template, options, jsonInitData, -1, -1);
    }

    /**
     * Keeps the bundle text and hands the root view to the listener; the script is not run, but a
     * text that starts as a JSON object (an HTTP adapter's refusal) fails as the script would.
     */
    private void render(String pageName, final String template, Map<String, Object> options, String jsonInitData,
                        final int width, final int height) {
        if (TextUtils.isEmpty(template)) {
            reportException(ERR_BUNDLE_LOAD, "empty bundle: " + mBundleUrl);
            return;
        }
        if (JSON_OBJECT_START.matcher(template).lookingAt()) {
            reportException(ERR_CREATE_INSTANCE, "createInstance: SyntaxError: Unexpected token ':' in " + mBundleUrl);
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                mTemplate = template;
                if (mRenderContainer == null) {
                    mRenderContainer = new RenderContainer(mContext);
                    mRenderContainer.setSDKInstance(WXSDKInstance.this);
                }
                IWXRenderListener listener = mRenderListener;
                if (listener != null) {
                    listener.onViewCreated(WXSDKInstance.this, mRenderContainer);
                    listener.onRenderSuccess(WXSDKInstance.this, width > 0 ? width : mRenderContainer.getWidth(),
                            height > 0 ? height : mRenderContainer.getHeight());
                }
            }
        });
    }

    private void reportException(final String errCode, final String msg) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (!mDestroyed && listener != null) {
                    listener.onException(WXSDKInstance.this, errCode, msg);
                }
            }
        });
    }

    private void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Empty here, whereas Weex's instance resizes its root from the new layout.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /**
     * Resolves a relative resource URI against the page's bundle URL.
     */
    public Uri rewriteUri(Uri uri, String type) {
        // The type argument is ignored and no URI adapter is consulted, whereas Weex passes the
        // instance, the type and the URI to the configured URI adapter.
        if (uri == null || uri.getScheme() != null || TextUtils.isEmpty(mBundleUrl)) {
            return uri;
        }
        try {
            return Uri.parse(URI.create(mBundleUrl).resolve(uri.toString()).toString());
        } catch (IllegalArgumentException e) {
            return uri;
        }
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        // Only records the event, whereas Weex delivers it to the page's script, where listeners
        // added through the globalEvent module hear it.
        addFiredEvent(new FiredEvent(null, eventName, params, null));
    }

    /** Every event fired at this page, in order. */
    public List<FiredEvent> getFiredEvents() {
        return mFiredEvents;
    }

    void addFiredEvent(FiredEvent event) {
        mFiredEvents.add(event);
    }

    public void registerBackPressedHandler(OnBackPressedHandler handler) {
        if (handler != null && !mBackPressedHandlers.contains(handler)) {
            mBackPressedHandlers.add(handler);
        }
    }

    public void unRegisterBackPressedHandler(OnBackPressedHandler handler) {
        mBackPressedHandlers.remove(handler);
    }

    public boolean onBackPressed() {
        for (OnBackPressedHandler handler : mBackPressedHandlers) {
            if (handler.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void onViewAppear() {
        // Only records the event, whereas Weex fires it at the root component for the page's
        // script to hear.
        addFiredEvent(new FiredEvent("_root", "viewappear", null, null));
    }

    public void onViewDisappear() {
        addFiredEvent(new FiredEvent("_root", "viewdisappear", null, null));
    }

    public void onActivityCreate() {
        for (WXModule module : modules()) {
            module.onActivityCreate();
        }
    }

    public void onActivityResume() {
        for (WXModule module : modules()) {
            module.onActivityResume();
        }
        for (WXComponent component : components()) {
            component.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXModule module : modules()) {
            module.onActivityPause();
        }
        for (WXComponent component : components()) {
            component.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (WXModule module : modules()) {
            module.onActivityStop();
        }
        for (WXComponent component : components()) {
            component.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        for (WXModule module : modules()) {
            module.onActivityDestroy();
        }
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : modules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Destroys the components and drops the modules; the fired events, bundle URL and text stay
     * readable.
     */
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        for (WXComponent component : components()) {
            component.destroy();
        }
        synchronized (this) {
            mComponents.clear();
            mModules.clear();
        }
        mBackPressedHandlers.clear();
        WXSDKManager.getInstance().removeInstance(mInstanceId);
    }


    private synchronized List<WXModule> modules() {
        return new ArrayList<>(mModules.values());
    }

    private synchronized List<WXComponent> components() {
        return new ArrayList<>(mComponents.values());
    }

    /**
     * The module registered under name, built the first time this instance asks for it (as when
     * the page first calls it), with mWXSDKInstance set to this instance.
     */
    public synchronized WXModule getModule(String name) {
        WXModule module = mModules.get(name);
        if (module != null) {
            return module;
        }
        ModuleFactory factory = WXSDKEngine.getModuleFactory(name);
        if (factory == null) {
            throw new IllegalArgumentException("module not registered: " + name);
        }
        try {
            if (WXSDKEngine.isGlobalModule(name)) {
                synchronized (sGlobalModules) {
                    module = sGlobalModules.get(name);
                    if (module == null) {
                        module = factory.buildInstance();
                        sGlobalModules.put(name, module);
                    }
                }
            } else {
                module = factory.buildInstance();
            }
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException("cannot build module " + name, e);
        }
        module.mWXSDKInstance = this;
        mModules.put(name, module);
        return module;
    }

    /**
     * Calls the @JSMethod named method of the module registered under module, as the page's
     * script does; args are converted to the parameter types (JSON-like values, a JSCallback as is).
     * Returns what the method returns.
     */
    public Object callModuleMethod(String module, String method, Object... args) {
        WXModule target = getModule(module);
        target.mWXSDKInstance = this;
        return invokeJSMethod(target, module, method, args);
    }

    /**
     * Builds the component registered under type as the page node ref, with its host view.
     */
    public synchronized WXComponent createComponent(String type, String ref) {
        Class<? extends WXComponent> clazz = WXSDKEngine.getComponentClass(type);
        if (clazz == null) {
            throw new IllegalArgumentException("component not registered: " + type);
        }
        BasicComponentData data = new BasicComponentData(ref, type, null);
        Component annotation = clazz.getAnnotation(Component.class);
        boolean lazy = annotation != null && annotation.lazyload();
        WXComponent component;
        try {
            try {
                Constructor<? extends WXComponent> ctor = clazz.getConstructor(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class);
                component = ctor.newInstance(this, null, lazy, data);
            } catch (NoSuchMethodException e) {
                Constructor<? extends WXComponent> ctor = clazz.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class);
                component = ctor.newInstance(this, null, data);
            }
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build component " + type, e);
        }
        mComponents.put(ref, component);
        component.getHostView();
        component.bindData(component);
        return component;
    }

    public synchronized WXComponent getComponent(String ref) {
        return ref == null ? null : mComponents.get(ref);
    }

    /**
     * Calls the @JSMethod named method of the component built as ref, as the page's script does.
     */
    public Object callComponentMethod(String ref, String method, Object... args) {
        WXComponent component = getComponent(ref);
        if (component == null) {
            throw new IllegalArgumentException("no component " + ref);
        }
        return invokeJSMethod(component, ref, method, args);
    }

    /**
     * A failure inside the method is also reported to the JS exception adapter, as a script error.
     */
    private Object invokeJSMethod(Object target, String targetName, String methodName, Object[] args) {
        Method method = findJSMethod(target.getClass(), methodName, args == null ? 0 : args.length);
        if (method == null) {
            throw new IllegalArgumentException("no @JSMethod " + methodName + " in " + targetName);
        }
        Type[] types = method.getGenericParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            params[i] = WXReflectionUtils.parseArgument(types[i], args != null && i < args.length ? args[i] : null);
        }
        try {
            return method.invoke(target, params);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            IWXJSExceptionAdapter adapter = WXSDKManager.getInstance().getIWXJSExceptionAdapter();
            if (adapter != null) {
                adapter.onJSException(new WXJSExceptionInfo(mInstanceId, mBundleUrl, targetName + "." + methodName,
                        String.valueOf(e.getCause())));
            }
            throw rethrow(e.getCause());
        }
    }

    private static Method findJSMethod(Class<?> clazz, String name, int argCount) {
        Method found = null;
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && method.getAnnotation(JSMethod.class) != null) {
                if (method.getParameterTypes().length == argCount) {
                    return method;
                }
                if (found == null) {
                    found = method;
                }
            }
        }
        return found;
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }
}
