/*
 * Holds a trip check reply: two boolean flags, Chinese and English airline names, a prompt and a
 * list of phone entries as string maps. The booleans read false when unset and use is-prefixed
 * getters.
 */
package com.braranor.android.lib.common.s2c;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 验证行程单开启状态
 *
 */
public class S2cVerifyTripRuler implements Serializable {

	private boolean mytrip;
	private String airName;
	private String airNameEn;
	/**
	 * The list and its maps are kept and returned by reference, not copied.
	 */
	private List<Map<String,String>> hotTels;
	private boolean auth;
	private String prompt;
	public boolean isMytrip() {
		return mytrip;
	}
	public void setMytrip(boolean mytrip) {
		this.mytrip = mytrip;
	}
	public String getAirName() {
		return airName;
	}
	public void setAirName(String airName) {
		this.airName = airName;
	}
	public String getAirNameEn() {
		return airNameEn;
	}
	public void setAirNameEn(String airNameEn) {
		this.airNameEn = airNameEn;
	}
	public List<Map<String, String>> getHotTels() {
		return hotTels;
	}
	public void setHotTels(List<Map<String, String>> hotTels) {
		this.hotTels = hotTels;
	}
	public boolean isAuth() {
		return auth;
	}
	public void setAuth(boolean auth) {
		this.auth = auth;
	}
	public String getPrompt() {
		return prompt;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	
}
