/*
 * Implements IPreferenceData by sending every read and write to MMKVWrapper.getMulti(), so all
 * keys share one store. String, long, int and boolean accessors pass straight through; the exist
 * checks compare the stored value with the caller's default; string lists are kept as string sets;
 * and the trace-log flag lives under one boolean key.
 */
package com.braranor.android.lib.common.storage;

import android.text.TextUtils;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.point.PointUtil;
import com.norsabex.sdk.common.storage.IPreferenceData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferenceData implements IPreferenceData {

    @Override
    public void putMQCString(String key, String data) {
        MMKVWrapper.getMulti().putString(key, data);
    }

    @Override
    public String getMQCString(String key, String defValue) {
        return MMKVWrapper.getMulti().getString(key, defValue);
    }

    @Override
    public boolean existMQString(String key, String defValue) {
        // True when the stored string, or defValue if nothing is stored, is non-empty, so a
        // non-empty default makes this true even with no entry.
        return !TextUtils.isEmpty(MMKVWrapper.getMulti().getString(key, defValue));
    }

    @Override
    public void putMQLong(String key, long l) {
        MMKVWrapper.getMulti().putLong(key, l);
    }

    @Override
    public long getMQLong(String key, long defValue) {
        return MMKVWrapper.getMulti().getLong(key, defValue);
    }

    @Override
    public boolean existMQLong(String key, long defValue) {
        // A stored value equal to defValue reports false, e.g. a stored 0 checked against a
        // default of 0.
        return MMKVWrapper.getMulti().getLong(key, defValue) != defValue;
    }

    @Override
    public int getInt(String que, int defVal) {
        return MMKVWrapper.getMulti().getInt(que, defVal);
    }

    @Override
    public void putInt(String que, int val) {
        MMKVWrapper.getMulti().putInt(que, val);
    }

    @Override
    public void putMQCBoolean(String key, boolean data) {
        MMKVWrapper.getMulti().putBoolean(key, data);
    }

    @Override
    public boolean getMQCBoolean(String key, boolean defValue) {
        return MMKVWrapper.getMulti().getBoolean(key, defValue);
    }

    @Override
    public void putMQCStringArray(String key, List<String> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // Stored as a set, so order and duplicates are lost: [a, b, a] comes back as two entries
        // in set order; null is saved as an empty set.
        MMKVWrapper.getMulti().store.putStringSet(key, new HashSet<>(data));
    }

    @Override
    public List<String> getMQCStringArray(String key) {
        // A missing key gives an empty list, never null.
        Set<String> value = MMKVWrapper.getMulti().store.getStringSet(key, (Set<String>) null);
        if (value == null) {
            value = new HashSet<>();
        }
        return new ArrayList<>(value);
    }

    @Override
    public boolean getPFlag() {
        // Tracing stays on unless the current version is found in the blacklist.
        boolean active = true;
        try {
            // An empty or missing list skips the version check.
            String blackList = MMKVWrapper.getMulti().getString("ptraceBlackList", "");
            // The version must appear in the list as a whole entry, not inside a longer version.
            // Any exception leaves tracing on.
            if (!TextUtils.isEmpty(blackList) && PointUtil.containsVersion(blackList, UmeSystem.getInstance().getVersion())) {
                active = false;
                UmeLog.getInstance().d("native_log", "cannot traced");
            }
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
        }

        UmeLog.getInstance().d("native_log", "getPFlag:" + active);
        return active;
    }

    @Override
    public void setTraceLog() {
        // setTraceLog, getTraceLog and disableTraceLog all share the CATCH_TRACELOG key, which
        // reads false when unset.
        putMQCBoolean("CATCH_TRACELOG", true);
    }

    @Override
    public boolean getTraceLog() {
        return getMQCBoolean("CATCH_TRACELOG", false);
    }

    @Override
    public void disableTraceLog() {
        putMQCBoolean("CATCH_TRACELOG", false);
    }
}
