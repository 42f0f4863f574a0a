/*
 * Holds an itinerary check reply as plain fields: text values, an int reCode that reads 0 when
 * unset, and a list of ActivityInfo entries. No serialVersionUID is declared, so Java derives one
 * from the class shape and changing members changes it.
 */
package com.braranor.android.lib.common.s2c;

import java.io.Serializable;
import java.util.List;

/**
 * 验证行程单开启状态
 *
 */
public class S2cVerifyIntineryRuler implements Serializable {

	/**
	 * Stored and returned by reference with no copy, and null if never set.
	 */
	private List<ActivityInfo> activityInfoList;
	private String etno;
	private String irno;
	private String lastactiontime;
	private String prompt;
	/**
	 * reCode is an int while status is a String; nothing here ties one value to the other.
	 */
	private int reCode;
	private String rname;
	private String status;
	private String tktInfo;
	public List<ActivityInfo> getActivityInfoList() {
		return activityInfoList;
	}
	public void setActivityInfoList(List<ActivityInfo> activityInfoList) {
		this.activityInfoList = activityInfoList;
	}
	public String getEtno() {
		return etno;
	}
	public void setEtno(String etno) {
		this.etno = etno;
	}
	public String getIrno() {
		return irno;
	}
	public void setIrno(String irno) {
		this.irno = irno;
	}
	public String getLastactiontime() {
		return lastactiontime;
	}
	public void setLastactiontime(String lastactiontime) {
		this.lastactiontime = lastactiontime;
	}
	public String getPrompt() {
		return prompt;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	public int getReCode() {
		return reCode;
	}
	public void setReCode(int reCode) {
		this.reCode = reCode;
	}
	public String getRname() {
		return rname;
	}
	public void setRname(String rname) {
		this.rname = rname;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTktInfo() {
		return tktInfo;
	}
	public void setTktInfo(String tktInfo) {
		this.tktInfo = tktInfo;
	}
	
	
}
