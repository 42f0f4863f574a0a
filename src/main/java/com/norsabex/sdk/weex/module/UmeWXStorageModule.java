/*
 * Gives Weex pages a key/value store kept in one private SharedPreferences file named
 * UMEWeexStorage, shared by every instance in the app. Each JS method reads or writes that file
 * and then reports through answer, which puts result and data in a map for the callback. Writes
 * use apply, so they show in memory at once and reach disk later.
 */
package com.norsabex.sdk.weex.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Weex "UMEWeexStorage" module: key/value strings kept on the device. Each answer is
 * {"result": "success"|"failed", "data": ...}.
 */
public class UmeWXStorageModule extends WXModule implements UmeIWXStorage {
    private static final String STORE = "UMEWeexStorage";

    private SharedPreferences store() {
        return mWXSDKInstance.getContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    @Override
    @JSMethod(uiThread = false)
    public void setItem(String key, String value, JSCallback callback) {
        // A null or empty key, or a null value, is refused with invalid_param. An empty value
        // string is accepted and stored.
        if (TextUtils.isEmpty(key) || value == null) {
            answer(callback, "failed", "invalid_param");
            return;
        }
        store().edit().putString(key, value).apply();
        answer(callback, "success", "undefined");
    }

    @Override
    @JSMethod(uiThread = false)
    public void setItemPersistent(String key, String value, JSCallback callback) {
        // Uses the same file and rules as setItem, so items stored by either method last until
        // they are removed.
        setItem(key, value, callback);
    }

    @Override
    @JSMethod(uiThread = false)
    public void getItem(String key, JSCallback callback) {
        // An empty key and a missing key both answer failed with "undefined", so the page cannot
        // tell them apart.
        String value = TextUtils.isEmpty(key) ? null : store().getString(key, null);
        if (value == null) {
            answer(callback, "failed", "undefined");
        } else {
            answer(callback, "success", value);
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public void removeItem(String key, JSCallback callback) {
        if (TextUtils.isEmpty(key)) {
            answer(callback, "failed", "invalid_param");
            return;
        }
        // Removing a key that is not present still answers success.
        store().edit().remove(key).apply();
        answer(callback, "success", "undefined");
    }

    @Override
    @JSMethod(uiThread = false)
    public void length(JSCallback callback) {
        // Counts every entry in the file: after setItem("a") and setItem("b"), data is 2.
        answer(callback, "success", store().getAll().size());
    }

    @Override
    @JSMethod(uiThread = false)
    public void getAllKeys(JSCallback callback) {
        answer(callback, "success", new ArrayList<>(store().getAll().keySet()));
    }

    private void answer(JSCallback callback, String result, Object data) {
        // Without a callback the work is still done; only the answer is dropped.
        if (callback == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("data", data);
        callback.invoke(map);
    }
}
