/*
 * Each accessor creates its wrapper on the first call and returns that same wrapper afterwards.
 * Creation runs under the class lock, so two threads cannot create two wrappers. The get and put
 * methods forward straight to the wrapped MMKV instance, with the value type choosing the encode
 * or decode overload.
 */
package com.norsabex.android.msky.lib_mmkv;

import com.tencent.mmkv.MMKV;

/**
 * Key/value stores of the app over MMKV: the default store (getInstance / getDefault), the store
 * shared by the SDK layers (getMulti) and the tracking-point store (getPoint). MMKV.initialize must
 * have run (Application start) before the first call.
 */
public class MMKVWrapper {

    private static MMKVWrapper defaultWrapper;
    private static MMKVWrapper multiWrapper;
    private static MMKVWrapper pointWrapper;

    /**
     * Public, so callers can reach MMKV methods that the wrapper does not forward.
     */
    public final MMKV store;

    private MMKVWrapper(MMKV store) {
        this.store = store;
    }

    public static synchronized MMKVWrapper getInstance() {
        if (defaultWrapper == null) {
            // defaultMMKV opens the app-wide default store, while mmkvWithID below opens named
            // stores, so "multi" and "point" keep their data apart from it.
            defaultWrapper = new MMKVWrapper(MMKV.defaultMMKV());
        }
        return defaultWrapper;
    }

    public static MMKVWrapper getDefault() {
        // Returns the same object as getInstance, with the same lock and the same lazy creation.
        return getInstance();
    }

    public static synchronized MMKVWrapper getMulti() {
        if (multiWrapper == null) {
            multiWrapper = new MMKVWrapper(MMKV.mmkvWithID("multi"));
        }
        return multiWrapper;
    }

    public static synchronized MMKVWrapper getPoint() {
        if (pointWrapper == null) {
            pointWrapper = new MMKVWrapper(MMKV.mmkvWithID("point"));
        }
        return pointWrapper;
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return store.decodeString(key);
    }

    public String getString(String key, String defaultValue) {
        return store.decodeString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // MMKV writes through memory-mapped files, so there is no separate commit or apply step.
        store.encode(key, value);
    }

    /**
     * Each typed getter returns its defaultValue when the key is absent.
     */
    public int getInt(String key, int defaultValue) {
        return store.decodeInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        store.encode(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return store.decodeLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        store.encode(key, value);
    }

    public float getFloat(String key, float defaultValue) {
        return store.decodeFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        store.encode(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.decodeBool(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        store.encode(key, value);
    }
}
