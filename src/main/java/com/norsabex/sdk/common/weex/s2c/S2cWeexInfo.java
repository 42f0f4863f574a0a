/*
 * Response model for one Weex resource: its id, Chinese and English names, checksum, bundle and H5
 * addresses, permission grade, whitelist, organisation, own info and abstract. It is Serializable
 * through S2cParamInf. UmeWeex.setLocalDownload stores an instance of it and getLocalDownload
 * hands it back. Each accessor reads or writes its field directly, with no checks.
 */
package com.norsabex.sdk.common.weex.s2c;

import java.util.List;

/**
 * 查询weex下载地址
 */
public class S2cWeexInfo implements S2cParamInf{
    /**
     * weexId
     */
    private String weexId;
    /**
     * weex中文名称
     */
    private String weexNameCH;
    /**
     * weex英文名称
     */
    private String weexNameEN;
    /**
     * md5
     */
    private String md5;
    /**
     * 资源地址
     */
    private String weexUrl;
    /**
     * H5地址
     */
    private String webUrl;
    /**
     * 服务权限等级
     */
    private int permissionGrade;

    /**
     * 白名单
     */
    private List<String> whiteList;
    /**
     * 服务机构
     */
    private long orgId;
    /**
     * 服务自有信息
     */
    private String ownInfo;
    /**
     * 服务描述
     */
    private String weexAbstract;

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

    /**
     * Reads 0 when the response never set it, so 0 cannot be told apart from a missing grade.
     */
    public int getPermissionGrade() {
        return permissionGrade;
    }

    public void setPermissionGrade(int permissionGrade) {
        this.permissionGrade = permissionGrade;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object; it
     * is null when never set.
     */
    public List<String> getWhiteList() {
        return whiteList;
    }

    /**
     * Keeps the given list reference; under Java serialization the list implementation must itself
     * be serializable.
     */
    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }

    /**
     * Reads 0 when never set, the same as permissionGrade.
     */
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
