// Stand-in for the Apache Weex SDK (not served): holds the live instances and the adapters the engine was initialised with.
package org.apache.weex;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.adapter.IWXJSExceptionAdapter;
import org.apache.weex.appfram.websocket.IWebSocketAdapterFactory;
import org.apache.weex.ui.WXRenderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager sManager = new WXSDKManager();

    private final WXRenderManager mWXRenderManager = new WXRenderManager();
    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private IWXHttpAdapter mIWXHttpAdapter;
    private IWXImgLoaderAdapter mIWXImgLoaderAdapter;
    private IWebSocketAdapterFactory mIWebSocketAdapterFactory;
    private IWXJSExceptionAdapter mIWXJSExceptionAdapter;

    public static WXSDKManager getInstance() {
        return sManager;
    }

    public WXRenderManager getWXRenderManager() {
        return mWXRenderManager;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    /**
     * Sends a component's event to the page of the instance (kept in its fired events).
     */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        // Only records a FiredEvent on the instance; Weex's manager passes the event to its JS
        // bridge to run on the page.
        WXSDKInstance instance = getSDKInstance(instanceId);
        if (instance != null) {
            instance.addFiredEvent(new WXSDKInstance.FiredEvent(ref, type, params, domChanges));
        }
    }

    /**
     * Null until setInitConfig sets one, whereas Weex falls back to its default HTTP adapter.
     */
    public IWXHttpAdapter getIWXHttpAdapter() {
        return mIWXHttpAdapter;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return mIWXImgLoaderAdapter;
    }

    public IWebSocketAdapterFactory getIWebSocketAdapterFactory() {
        return mIWebSocketAdapterFactory;
    }

    public IWXJSExceptionAdapter getIWXJSExceptionAdapter() {
        return mIWXJSExceptionAdapter;
    }

    void setInitConfig(InitConfig config) {
        mIWXHttpAdapter = config.getHttpAdapter();
        mIWXImgLoaderAdapter = config.getImgAdapter();
        mIWebSocketAdapterFactory = config.getWebSocketAdapterFactory();
    }

    void setIWXJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
        mIWXJSExceptionAdapter = adapter;
    }

    void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(String instanceId) {
        mInstances.remove(instanceId);
    }
}
