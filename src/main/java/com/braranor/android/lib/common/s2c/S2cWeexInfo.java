/*
 * Describes one Weex entry: id, Chinese and English names, an md5 string, Weex and web addresses,
 * a permission grade, a white list, an org id, owner text and a summary. Each field carries a
 * protostuff @Tag number that identifies it in the encoded form.
 */
package com.braranor.android.lib.common.s2c;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * weex信息
 *
 */
public class S2cWeexInfo implements Serializable {
	/**
	 * Tag numbers, not field names or order, identify fields in protostuff data, so changing or
	 * reusing a number stops earlier encoded data from matching these fields; a new field needs an
	 * unused number, such as 12.
	 */
	@Tag(1)
	private String weexId;
	@Tag(2)
	private String weexNameCH;
	@Tag(3)
	private String weexNameEN;
	@Tag(4)
	private String md5;
	@Tag(5)
	private String weexUrl;
	@Tag(6)
	private String webUrl;
	@Tag(7)
	private int permissionGrade;//权限等级
	@Tag(8)
	private List<String> whiteList;//白名单
	/**
	 * orgId is a long and, like permissionGrade, reads 0 when never set.
	 */
	@Tag(9)
	private long orgId;
	@Tag(10)
	private String ownInfo;//所属组织
	@Tag(11)
	private String weexAbstract;//摘要
	public String getWeexId() {
		return weexId;
	}
	public void setWeexId(String weexId) {
		this.weexId = weexId;
	}
	public String getWeexNameCH() {
		return weexNameCH;
	}
	public void setWeexNameCH(String weexNameCH) {
		this.weexNameCH = weexNameCH;
	}
	public String getWeexNameEN() {
		return weexNameEN;
	}
	public void setWeexNameEN(String weexNameEN) {
		this.weexNameEN = weexNameEN;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getWeexUrl() {
		return weexUrl;
	}
	public void setWeexUrl(String weexUrl) {
		this.weexUrl = weexUrl;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public int getPermissionGrade() {
		return permissionGrade;
	}
	public void setPermissionGrade(int permissionGrade) {
		this.permissionGrade = permissionGrade;
	}
	/**
	 * Returns the stored list reference itself, so changes a caller makes to it change this
	 * object.
	 */
	public List<String> getWhiteList() {
		return whiteList;
	}
	public void setWhiteList(List<String> whiteList) {
		this.whiteList = whiteList;
	}
	public long getOrgId() {
		return orgId;
	}
	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}
	public String getOwnInfo() {
		return ownInfo;
	}
	public void setOwnInfo(String ownInfo) {
		this.ownInfo = ownInfo;
	}
	public String getWeexAbstract() {
		return weexAbstract;
	}
	public void setWeexAbstract(String weexAbstract) {
		this.weexAbstract = weexAbstract;
	}
}
