/*
 * Singleton that keeps request-related values (session, channel, client and transaction ids, a
 * UUID, and the last request time and cost) as typed key-value entries in the
 * MMKVWrapper.getMulti() store. Each getter and setter pairs one key constant with put or getData,
 * and the type of the default value picks the typed accessor used. getInstance(Context) also runs
 * init, which stores a channel id once if none is stored yet; the no-argument getInstance does not
 * call init.
 */
package com.norsabex.sdk.common.network.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;

public class UmeRequestDataManager {

    /**
     * #########################
     * ########## 常量定义 ########
     * #########################
     */
    private static final String SESSION_ID = "sid";
    private static final String CHANNEL_ID = "channelId";
    private static final String LAST_REQ_COST_TIME = "LAST_REQ_COST_TIME";
    private static final String LAST_TRANSACTION_ID = "LAST_TRANSACTION_ID";
    private static final String LAST_REQ_TIME = "LAST_REQ_TIME";
    private static final String CLIENT_ID = "clientId";
    private static final String UUID = "cUUID";
    /**
     * volatile so that the double-checked locking in both getInstance methods never hands out a
     * reference before its construction is visible to other threads.
     */
    private static volatile UmeRequestDataManager instance;

    private UmeRequestDataManager() {
    }

    /**
     * The Context is used only when this call creates the instance; if the no-argument getInstance
     * ran first, init is not run here and the context is ignored.
     */
    public static UmeRequestDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UmeRequestDataManager.class) {
                if (instance == null) {
                    instance = new UmeRequestDataManager();
                    instance.init(context);
                }
            }
        }
        return instance;
    }

    public static UmeRequestDataManager getInstance () {
        if (instance == null) {
            synchronized (UmeRequestDataManager.class) {
                if (instance == null) {
                    instance = new UmeRequestDataManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        //存渠道号
        String channelId = (String) getData(CHANNEL_ID, "");
        if (TextUtils.isEmpty(channelId)) {
            // Only runs while the stored channel id is empty; the id from ChannelTool (using the
            // given key and fallback) is then saved, so later launches reuse it.
            channelId = ChannelTool.getChannelId(context, "umebuild", "10000000");
            Log.i("MSkyApplication", "------channel id = " + channelId);
            saveChannelId(channelId);
        }
    }

    /**
     * 保存请求时间戳
     */
    public void saveTimeStamp() {
        // Computes the time since the stored last request time and saves it as the cost, for
        // example 1250 now minus 1000 stored gives "250"; it does not update the last request time
        // itself. A stored value that is not a number makes Long.parseLong throw
        // NumberFormatException.
        long reqTime = System.currentTimeMillis();
        String lastReqTime = getLastReqTime();
        if (!lastReqTime.equals("")) {
            saveLastReqCostTime(String.valueOf(reqTime - Long.parseLong(lastReqTime)));//计算上次网络请求耗时
        }
    }

    public String getLastTransactionID() {
        return (String) getData(LAST_TRANSACTION_ID, "");
    }

    public void saveLastTransactionID(String tid) {
        putDataAsync(LAST_TRANSACTION_ID, tid);
    }

    public String getLastReqCostTime() {
        return (String) getData(LAST_REQ_COST_TIME, "");
    }

    public void saveLastReqCostTime(String time) {
        putDataAsync(LAST_REQ_COST_TIME, time);
    }


    public String getLastReqTime() {
        return (String) getData(LAST_REQ_TIME, "");
    }

    public void saveLastReqTime(String time) {
        putDataAsync(LAST_REQ_TIME, time);
    }


    public String getSessionId() {
        return (String) getData(SESSION_ID, "");
    }

    public void saveSessionId(String sessionId) {
        putDataAsync(SESSION_ID, sessionId);
    }


    /**
     * Default 0 is returned when no client id has been saved.
     */
    public int getClientId() {
        return (int) getData(CLIENT_ID, 0);
    }

    public void saveClientId(int clientId) {
        putDataAsync(CLIENT_ID, clientId);
    }

    public String getChannelId() {
        return (String) getData(CHANNEL_ID, "");
    }

    public void saveChannelId(String channelId) {
        putDataAsync(CHANNEL_ID, channelId);
    }

    public String getUuid() {
        return (String) getData(UUID, "");
    }

    public void saveUuid(String uuid) {
        putDataAsync(UUID, uuid);
    }

    /**
     * Calls put directly on the calling thread, so the write is issued before this method returns.
     */
    public void putDataAsync(final String key, final Object obj) {
        put(key, obj);
    }

    /**
     * Picks the typed put from the runtime class of value; other types, for example a Double 1.5,
     * are stored with toString as the string "1.5", and getData can then only read them back as a
     * String.
     */
    private <T> void put(String key, T value) {
        if (value instanceof String) {
            MMKVWrapper.getMulti().putString(key, (String) value);
        } else if (value instanceof Integer) {
            MMKVWrapper.getMulti().putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            MMKVWrapper.getMulti().putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            MMKVWrapper.getMulti().putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            MMKVWrapper.getMulti().putLong(key, (Long) value);
        } else {
            MMKVWrapper.getMulti().putString(key, value.toString());
        }
    }

    /**
     * The class of defaultObject both picks the typed getter and is the value returned when the
     * key is missing; a default of any other type is returned as is without reading the store.
     * Callers cast the result, so reading a key with a default of a different type than it was
     * stored with depends on how the store handles the mismatch.
     */
    private <T> T getData(String key, T defaultObject) {
        if (defaultObject instanceof String) {
            defaultObject = (T) MMKVWrapper.getMulti().getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            defaultObject = (T) Integer.valueOf(MMKVWrapper.getMulti().getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            defaultObject = (T) Boolean.valueOf(MMKVWrapper.getMulti().getBoolean(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            defaultObject = (T) Float.valueOf(MMKVWrapper.getMulti().getFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            defaultObject = (T) Long.valueOf(MMKVWrapper.getMulti().getLong(key, (Long) defaultObject));
        }
        return defaultObject;
    }
}
