/*
 * Serializable set of jump fields with a getter and setter for each field. The scheme and
 * schemeParam strings are stored separately and are never combined here; any caller that builds a
 * full target from them must join them itself. An unset field reads as null, including scopeList.
 */
package com.tallevia.ias.app.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 跳转参数
 */
public class JumpParam implements Serializable {
    private String appId;//跳转的应用ID
    private String targetPageId;//跳转应用内页面ID
    /**
     * setScopeList keeps the reference it is passed rather than a copy, so later changes by the
     * caller show through.
     */
    private List<String> scopeList;//跳转的授权scope
    private String schemeParam;//scheme中的参数
    private String scheme; //用于跳转的scheme
    private String parameter;//跳转参数
    /**
     * Declared last among the fields but given the first accessor pair; the order carries no
     * meaning.
     */
    private String packageName;//目标应用packageName

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTargetPageId() {
        return targetPageId;
    }

    public void setTargetPageId(String targetPageId) {
        this.targetPageId = targetPageId;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<String> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<String> scopeList) {
        this.scopeList = scopeList;
    }

    public String getSchemeParam() {
        return schemeParam;
    }

    public void setSchemeParam(String schemeParam) {
        this.schemeParam = schemeParam;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
