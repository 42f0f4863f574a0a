/*
 * Implements IUmeWeex on top of WXSDKEngine. init starts the engine with image, HTTP and WebSocket
 * adapters, registers this SDK's own components and modules, installs a logger for JS exceptions,
 * registers BindingX and unpacks bundled Weex files from assets. Any exception along the way is
 * logged, and init still returns normally. The whitelist and header flags are static and are read
 * only when init builds the HTTP adapter, so they must be set before init. setLocalDownload keeps
 * one downloaded resource description for later retrieval.
 */
package com.norsabex.sdk.weex;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.norsabex.sdk.common.base.util.FileUtil;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.weex.IUmeWeex;
import com.norsabex.sdk.common.weex.WeexConstant;
import com.norsabex.sdk.common.weex.s2c.S2cWeexInfo;
import com.norsabex.sdk.weex.gcanvas.GCanvasWeexModule;
import com.norsabex.sdk.weex.gcanvas.GeolocationModule;
import com.norsabex.sdk.weex.gcanvas.WXGCanvasWeexComponent;
import com.norsabex.sdk.weex.module.LottieComponent;
import com.norsabex.sdk.weex.module.MyWXWeb;
import com.norsabex.sdk.weex.module.MyWXWebViewModule;
import com.norsabex.sdk.weex.module.UmeWXNavigatorModule;
import com.norsabex.sdk.weex.module.UmeWXStorageModule;
import com.norsabex.sdk.weex.module.UmeWXVideo;
import com.norsabex.sdk.weex.module.WeexModule;
import com.norsabex.sdk.weex.websocket.UmeWebSocketAdapterFactory;

import java.util.Map;

import org.apache.weex.InitConfig;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.adapter.IWXJSExceptionAdapter;
import org.apache.weex.bridge.ModuleFactory;
import org.apache.weex.common.WXException;
import org.apache.weex.common.WXJSExceptionInfo;
import org.apache.weex.common.WXModule;
import org.apache.weex.ui.component.WXComponent;

/**
 * 初始化
 */
public class UmeWeex implements IUmeWeex {
    public static final String TAG = "UmeWeex";
    /**
     * 是否使用白名单机制
     */
    private static boolean isWhitelist = true;
    /**
     * 是否使用请求头(rsid...)
     */
    private static boolean isEnableLocalHeader = true;
    /**
     * 本地下载的weex信息
     */
    private S2cWeexInfo mData;

    @Override
    public IUmeWeex init(Application application) {
        try {
            // Every step sits in one try block, so a failure at any step skips the remaining
            // registrations, BindingX and the asset unzip.
            WXSDKEngine.initialize(application,
                    new InitConfig.Builder()
                            .setImgAdapter(new WeexImageAdapter())
                            .setHttpAdapter(new UmeOkhttpAdapter(isWhitelist, isEnableLocalHeader))
                            .setWebSocketAdapterFactory(new UmeWebSocketAdapterFactory())
                            .build()
            );
            // These registrations make the SDK's classes available under these names; callers add
            // more through registerComponent and registerModule.
            WXSDKEngine.registerComponent("web", MyWXWeb.class);
            WXSDKEngine.registerComponent("video", UmeWXVideo.class);
            WXSDKEngine.registerComponent("lottie", LottieComponent.class);
            WXSDKEngine.registerModule("webview", MyWXWebViewModule.class);
            WXSDKEngine.registerModule("UMEWeexStorage", UmeWXStorageModule.class);
            WXSDKEngine.registerModule("WeexModule", WeexModule.class);
            WXSDKEngine.registerModule("navigator",UmeWXNavigatorModule.class);
            WXSDKEngine.registerModule("geolocation", GeolocationModule.class);
            WXSDKEngine.registerModule("gcanvas", GCanvasWeexModule.class);
            WXSDKEngine.registerComponent("gcanvas",WXGCanvasWeexComponent.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }



            // A JS error from any bundle is only logged, together with its bundle URL, and nothing
            // is reported back to the page.
            WXSDKEngine.setJSExcetptionAdapter(new IWXJSExceptionAdapter() {
                @Override
                public void onJSException(WXJSExceptionInfo wxjsExceptionInfo) {
                    if (wxjsExceptionInfo != null) {
                        UmeLog.getInstance().error(TAG, wxjsExceptionInfo.getBundleUrl() + ":onJSException " + wxjsExceptionInfo);
                    }
                }
            });
            BindingX.register();
            FileUtil.unZipAssetsWeexFile(application);
        } catch (Exception e) {
            // Init errors are logged and swallowed, and init returns this either way.
            UmeLog.getInstance().e(TAG, e);
        }
        return this;
    }

    @Override
    public IUmeWeex registerComponent(String s, Class<? extends WXComponent> clz) {
        try {
            // The engine may throw WXException; it is only printed, so a failed registration still
            // returns this for chaining. The other register methods work the same way.
            WXSDKEngine.registerComponent(s, clz);
        } catch (WXException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public IUmeWeex registerComponent(Map<String, Object> map, Class<? extends WXComponent> clz) {
        try {
            WXSDKEngine.registerComponent(map, clz);
        } catch (WXException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public IUmeWeex registerModule(String s, Class<? extends WXModule> clz) {
        try {
            WXSDKEngine.registerModule(s, clz);
        } catch (WXException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public IUmeWeex registerModule(String s, ModuleFactory moduleFactory, boolean b) {
        try {
            WXSDKEngine.registerModule(s, moduleFactory, b);
        } catch (WXException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public IUmeWeex IsWhitelist(boolean flag) {
        // Assigns a static field through this; the value reaches the HTTP adapter only if init
        // runs afterwards.
        this.isWhitelist = flag;
        return this;
    }

    @Override
    public IUmeWeex isEnableLocalHeader(boolean flag) {
        // Like IsWhitelist, this takes effect only for an init called later.
        this.isEnableLocalHeader = flag;
        return this;
    }

    @Override
    public void setLocalDownload(S2cWeexInfo data) {
        // The shared WeexConstant flag is cleared on every call, even when data is null.
        WeexConstant.IS_LOCALNETWORK = false;
        mData = data;
    }

    @Override
    public S2cWeexInfo getLocalDownload() {
        return mData;
    }

}
