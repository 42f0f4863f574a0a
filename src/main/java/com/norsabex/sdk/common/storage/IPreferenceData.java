/*
 * Declares preference access: int get/put with defaults, and a trace-log flag that setTraceLog and
 * disableTraceLog change and getTraceLog reads. It also covers MQC-prefixed getters, setters and
 * existence checks for strings, booleans, string lists and longs.
 */
package com.norsabex.sdk.common.storage;

import java.util.List;

public interface IPreferenceData {

	int getInt(String key, int defValue);

	void putInt(String key, int var);

	void setTraceLog();

	void disableTraceLog();

	boolean getTraceLog();

	boolean getPFlag();

	void putMQCString(String key, String value);

	String getMQCString(String key, String defValue);

	void putMQCBoolean(String key, boolean data);

	boolean getMQCBoolean(String key, boolean defValue);

	void putMQCStringArray(String key, List<String> values);

	List<String> getMQCStringArray(String key);

	long getMQLong(String key, long defValue);

	void putMQLong(String key, long value);

	boolean existMQLong(String key, long value);

	boolean existMQString(String key, String value);
}
