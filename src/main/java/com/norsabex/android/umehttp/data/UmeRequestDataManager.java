/*
 * Stores request identity values such as sid, client id, cUUID and channel id in the MMKV multi
 * store through generic typed helpers. The singleton object has no state; all reads and writes go
 * through the static put and get methods.
 */
package com.norsabex.android.umehttp.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.network.utils.ChannelTool;

public class UmeRequestDataManager {
    private static volatile UmeRequestDataManager instance;

    private UmeRequestDataManager() {
    }

    /**
     * Double-checked locking on a volatile field creates the instance once. The channel id is
     * seeded only in the call that creates it. If getInstance ran first, the instance already
     * exists and this call does not seed the channel id.
     */
    public static UmeRequestDataManager init(Context context) {
        if (instance == null) {
            synchronized (UmeRequestDataManager.class) {
                if (instance == null) {
                    instance = new UmeRequestDataManager();
                    initChannelId(context);

                }
            }
        }
        return instance;
    }

    public static UmeRequestDataManager getInstance() {
        if (instance == null) {
            synchronized (UmeRequestDataManager.class) {
                if (instance == null) {
                    instance = new UmeRequestDataManager();
                }
            }
        }
        return instance;
    }

    public static void initChannelId(Context context) {
        // The value is written only when none is stored yet, so a channel id saved earlier is
        // never overwritten.
        if (TextUtils.isEmpty(get("channelId", ""))) {
            String channelId = ChannelTool.getChannelId(context, "umebuild", "10000000");
            Log.i("MSkyApplication", "------channel id = " + channelId);
            put("channelId", channelId);
        }
    }

    public static String getSid() {
        return get("sid", "");
    }

    public static int getClientId() {
        return get("clientId", 0);
    }

    public static String getCuuid() {
        return get("cUUID", "");
    }

    /**
     * The stored type follows the runtime type of object: Integer 5 becomes putInt, a Double falls
     * to putString("5.0"). A null object fails every instanceof test and throws a
     * NullPointerException at toString.
     */
    public static <T> void put(String key, T object) {
        if (object instanceof String) {
            MMKVWrapper.getMulti().putString(key, ((String) object));
        } else if (object instanceof Integer) {
            MMKVWrapper.getMulti().putInt(key, ((Integer) object));
        } else if (object instanceof Boolean) {
            MMKVWrapper.getMulti().putBoolean(key, ((Boolean) object));
        } else if (object instanceof Float) {
            MMKVWrapper.getMulti().putFloat(key, ((Float) object));
        } else if (object instanceof Long) {
            MMKVWrapper.getMulti().putLong(key, (Long) object);
        } else {
            MMKVWrapper.getMulti().putString(key, object.toString());
        }
    }

    /**
     * The default's runtime type chooses the getter, so get("clientId", 0) reads an int. A null
     * default, or one of an unlisted type, returns the default without touching the store. The
     * cast to T is unchecked.
     */
    public static <T> T get(String key, T defaultObject) {
        if (defaultObject instanceof String) {
            return (T) MMKVWrapper.getMulti().getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return (T) Integer.valueOf(MMKVWrapper.getMulti().getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.valueOf(MMKVWrapper.getMulti().getBoolean(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            return (T) Float.valueOf(MMKVWrapper.getMulti().getFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            return (T) Long.valueOf(MMKVWrapper.getMulti().getLong(key, (Long) defaultObject));
        }
        return defaultObject;
    }
}
