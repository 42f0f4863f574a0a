/*
 * Declares how a Weex runtime is set up: start it with the Application, register custom components
 * and modules, switch the URL whitelist and the extra request headers, and keep one locally
 * downloaded resource description. Each setup method returns the same instance, so calls can be
 * chained.
 */
package com.norsabex.sdk.common.weex;

import android.app.Application;

import com.norsabex.sdk.common.weex.s2c.S2cWeexInfo;

import java.util.Map;

import org.apache.weex.bridge.ModuleFactory;
import org.apache.weex.common.WXModule;
import org.apache.weex.ui.component.WXComponent;

public interface IUmeWeex {
    IUmeWeex init(Application application);

    IUmeWeex registerComponent(String name, Class<? extends WXComponent> clz);
    IUmeWeex registerComponent(Map<String, Object> options, Class<? extends WXComponent> clz);

    IUmeWeex registerModule(String name, Class<? extends WXModule> clz);
    IUmeWeex registerModule(String name, ModuleFactory factory, boolean global);

    /**
     * 是否使用 URL 白名单
     */
    IUmeWeex IsWhitelist(boolean flag);


    /**
     * 是否使用请求头 rsid等
     */
    IUmeWeex isEnableLocalHeader(boolean flag);


    void setLocalDownload(S2cWeexInfo s2cWeexInfo);

    S2cWeexInfo getLocalDownload();
}
