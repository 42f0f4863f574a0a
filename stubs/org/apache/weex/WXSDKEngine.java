// Stand-in for the Apache Weex SDK (not served): engine start and the registry of module and component names.
package org.apache.weex;

import android.app.Application;
import android.text.TextUtils;

import org.apache.weex.adapter.IWXJSExceptionAdapter;
import org.apache.weex.bridge.ModuleFactory;
import org.apache.weex.common.WXException;
import org.apache.weex.common.WXModule;
import org.apache.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, ModuleFactory> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> sGlobalModules = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new ConcurrentHashMap<>();
    private static volatile Application sApplication;

    /**
     * Only stores the config and the application, whereas Weex's initialize also starts the JS
     * framework and registers its built-in modules and components, so only what the program
     * registers itself exists here.
     */
    public static void initialize(Application application, InitConfig config) {
        WXSDKManager.getInstance().setInitConfig(config);
        sApplication = application;
    }

    /**
     * True as soon as initialize has run, whereas in Weex it stays false until the JS framework
     * has finished starting.
     */
    public static boolean isInitialized() {
        return sApplication != null;
    }

    public static void setJSExcetptionAdapter(IWXJSExceptionAdapter adapter) {
        WXSDKManager.getInstance().setIWXJSExceptionAdapter(adapter);
    }

    public static boolean registerModule(String moduleName, final Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleClass == null) {
            throw new WXException("module class is null: " + moduleName);
        }
        return registerModule(moduleName, new ModuleFactory<WXModule>() {
            @Override
            public WXModule buildInstance() throws IllegalAccessException, InstantiationException {
                return moduleClass.newInstance();
            }
        }, false);
    }

    /**
     * A global module is built once and shared by every instance; any other is built once per
     * instance that calls it.
     */
    public static boolean registerModule(String moduleName, ModuleFactory factory, boolean global) throws WXException {
        if (TextUtils.isEmpty(moduleName) || factory == null) {
            throw new WXException("invalid module registration: " + moduleName);
        }
        sModules.put(moduleName, factory);
        sGlobalModules.put(moduleName, global);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (TextUtils.isEmpty(type) || clazz == null) {
            throw new WXException("invalid component registration: " + type);
        }
        sComponents.put(type, clazz);
        return true;
    }

    /**
     * The component's name is the map's "type".
     */
    public static boolean registerComponent(Map<String, Object> componentInfo, Class<? extends WXComponent> clazz) throws WXException {
        Object type = componentInfo == null ? null : componentInfo.get("type");
        return registerComponent(type == null ? null : type.toString(), clazz);
    }

    static ModuleFactory getModuleFactory(String moduleName) {
        return moduleName == null ? null : sModules.get(moduleName);
    }

    static boolean isGlobalModule(String moduleName) {
        return Boolean.TRUE.equals(sGlobalModules.get(moduleName));
    }

    static Class<? extends WXComponent> getComponentClass(String type) {
        return type == null ? null : sComponents.get(type);
    }
}
