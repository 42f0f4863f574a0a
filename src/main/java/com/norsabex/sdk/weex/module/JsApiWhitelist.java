/*
 * Decides whether a JS API method may run for a page, and keeps a map of granted method names
 * stored as JSON in MMKV. The lazily created singleton loads the stored map once, in its
 * constructor. When nothing is stored yet, it seeds four default methods and saves them.
 * grantedMethod adds a name and rewrites the whole stored map.
 */
package com.norsabex.sdk.weex.module;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.weex.s2c.S2cWeexInfo;

import java.util.HashMap;
import java.util.Map;

public class JsApiWhitelist {

    //持久化白名单表 key
    private final String JSAPI_WHITELIST = "jsapi_whitelist";

    /**
     * This is volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile JsApiWhitelist instance;

    public Map<String, Boolean> whitelist = new HashMap<>();

    private JsApiWhitelist() {
        initWhitelist();
    }

    public static JsApiWhitelist getInstance() {
        if (null == instance) {
            synchronized (JsApiWhitelist.class) {
                if (null == instance) {
                    instance = new JsApiWhitelist();
                }
            }
        }
        return instance;
    }

    private void initWhitelist() {
        // A missing or empty stored string sends control to the defaults branch below.
        String whitelistStr = MMKVWrapper.getMulti().getString(JSAPI_WHITELIST, "");
        if (TextUtils.isEmpty(whitelistStr)) {
            //没有缓存,新建map
            whitelist = new HashMap<>();
            //默认白名单
            whitelist.put("getNetworkType", true);// 获取当前网络类型
            whitelist.put("callUp", true);// 打电话
            whitelist.put("commonShare", true);// 通用分享
            whitelist.put("getSessionParams", true);// 获取当前会话
            // Saving the defaults at once means later constructions take the restore branch
            // instead.
            saveWhitelist();
        } else {
            //恢复缓存
            whitelist = Convert.fromJson(whitelistStr, new TypeToken<Map<String, Boolean>>() {
            }.getType());
        }
    }

    private void saveWhitelist() {
        if (null != whitelist) {
            MMKVWrapper.getMulti().putString(JSAPI_WHITELIST, Convert.toJson(whitelist));
        }
    }

    /**
     * 判断JSApi是否可用
     */
    public boolean isApiEnable(String method, String url) {
        //按权限等级判断
        S2cWeexInfo curWeexInfo = WeexDataManager.getInstance().getCurWeexInfo(url);
        int permissionGrade;
        if (curWeexInfo == null) {
            permissionGrade = 0;
        } else {
            permissionGrade = curWeexInfo.getPermissionGrade();
        }

        // A page with no info counts as grade 0, which allows every method. Grade 1 allows only
        // names present as keys, whatever their value. Any other grade, such as 2, denies
        // everything.
        switch (permissionGrade) {
            case 0:
                return true;
            case 1:
                return null != whitelist && whitelist.containsKey(method);
            default:
                return false;
        }
    }

    public boolean isApiGrantedByUser(String method) {
        // Unlike isApiEnable, this needs the stored value to be true; a missing key yields null
        // and so false.
        return null != whitelist
                && Boolean.TRUE.equals(whitelist.get(method));
    }

    public void grantedMethod(String method) {
        if (null != whitelist) {
            whitelist.put(method, true);
            saveWhitelist();
        }
    }
}
