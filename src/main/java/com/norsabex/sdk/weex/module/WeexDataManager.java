/*
 * Process-wide singleton that caches weex page data. S2cWeexInfo entries are keyed by weexId,
 * stored as JSON in multi-process MMKV and reloaded when the singleton is built. Other lookups
 * live only in memory: instanceId to weexId, name to weexId, and weexId to CheckWeexParam.
 * getCurWeexInfo and getHttpWhitelist resolve only after saveCurId has mapped the instance.
 * requestWeexInfo fetches info from the server and hands the result to its callback; saveWeexInfo
 * is the method that stores it. The maps are plain HashMaps with no locking.
 */
package com.norsabex.sdk.weex.module;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.strategy.BlockHintStrategy;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.weex.c2s.C2sGetWeexInfo;
import com.norsabex.sdk.common.weex.entity.CheckWeexParam;
import com.norsabex.sdk.common.weex.s2c.S2cWeexInfo;
import com.norsabex.android.umehttp.UmeJsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexDataManager {

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static WeexDataManager instance = null;
    private final String WEEX_INFO_MAP = "weex_info_map";
    /**
     * Null until it is loaded from storage or the first save, so every reader checks for null.
     */
    private Map<String, S2cWeexInfo> weexInfoMap;
    // k,instanceId; v,weexId
    private Map<String, String> weexIdByInstanceIdMap = new HashMap<>();
    // k,name; v,weexId
    private Map<String, String> weexIdByNameMap = new HashMap<>();
    // k,weexId; v,CheckWeexParam
    private Map<String, CheckWeexParam> checkWeexParamMap = new HashMap<>();

    private WeexDataManager() {
        initWeexInfoMap();
    }

    public static WeexDataManager getInstance() {
        if (instance == null) {
            synchronized (WeexDataManager.class) {
                if (instance == null) {
                    instance = new WeexDataManager();
                }
            }
        }
        return instance;
    }

    private void initWeexInfoMap() {
        // A missing or empty stored string leaves the map null.
        String weexInfoMapStr = MMKVWrapper.getMulti().getString(WEEX_INFO_MAP, "");
        if (!TextUtils.isEmpty(weexInfoMapStr)) {
            weexInfoMap = Convert.fromJson(weexInfoMapStr,
                    new TypeToken<Map<String, S2cWeexInfo>>() {
                    }.getType());
        }

    }

    public void saveWeexInfo(String weexId, S2cWeexInfo s2cWeexInfo) {
        if (weexInfoMap == null) {
            weexInfoMap = new HashMap<>();
        }
        weexInfoMap.put(weexId, s2cWeexInfo);
        // Each save rewrites the whole map as one JSON string, so the cost of a save grows with
        // the number of cached entries.
        MMKVWrapper.getMulti().putString(WEEX_INFO_MAP, Convert.toJson(weexInfoMap));
    }

    public void saveCheckWeexInfo(String weexId, CheckWeexParam checkWeexParam) {
        if (checkWeexParamMap == null) {
            checkWeexParamMap = new HashMap<>();
        }
        // Null ids or params are ignored, and these entries are never persisted.
        if (weexId != null && checkWeexParam != null) {
            checkWeexParamMap.put(weexId, checkWeexParam);
        }
    }

    private S2cWeexInfo getWeexInfo(String weexId) {
        if (weexInfoMap == null || weexId == null) {
            return null;
        }
        return weexInfoMap.get(weexId);
    }

    public CheckWeexParam getCheckWeexInfo(String weexId) {
        if (weexId == null || checkWeexParamMap == null) {
            return null;
        }
        return checkWeexParamMap.get(weexId);
    }

    public S2cWeexInfo getCurWeexInfo(String instanceId) {
        if (instanceId != null) {
            // The weexId comes from the saveCurId mapping; an unmapped instance gives a null id
            // and therefore null info.
            return getWeexInfo(weexIdByInstanceIdMap.get(instanceId));
        } else {
            return null;
        }
    }

    public void saveCurId(String instanceId, String weexId) {
        if (instanceId != null && weexId != null) {
            weexIdByInstanceIdMap.put(instanceId, weexId);
        }
    }

    public void saveWeexIdByName(String name, String weexId) {
        if (name != null && weexId != null) {
            weexIdByNameMap.put(name, weexId);
        }
    }

    public String getWeexIdByName(String name) {
        if (name != null) {
            return weexIdByNameMap.get(name);
        } else {
            return null;
        }
    }


    public String getCurId(String instanceId) {
        if (instanceId != null) {
            return weexIdByInstanceIdMap.get(instanceId);
        } else {
            // A null instanceId returns an empty string, while an unknown instanceId returns null.
            return "";
        }
    }

    public List<String> getHttpWhitelist(String instanceId) {
        UmeLog.getInstance().d("WeexDataManager", instanceId + "instanceId");
        S2cWeexInfo currentWeexInfo = getCurWeexInfo(instanceId);
        if (currentWeexInfo != null) {
            return currentWeexInfo.getWhiteList();
        } else {
            return null;
        }
    }

    public void requestWeexInfo(boolean showLoading, String weexId, UmeJsonCallback<S2cWeexInfo> callback) {
        C2sGetWeexInfo data = new C2sGetWeexInfo();
        data.setWeexId(weexId);
        // The showLoading flag only chooses the block-hint strategy (all versus none), because the
        // loading indicator is always turned off; the response goes to the callback and is not
        // cached here.
        UmeNetWork.getInstance().post()
                .pid("1000015")
                .version("6.0")
                .showLoading(false)
                .blockHint(showLoading ? BlockHintStrategy.all() : BlockHintStrategy.none())
                .data(data).request(callback);
    }

}
