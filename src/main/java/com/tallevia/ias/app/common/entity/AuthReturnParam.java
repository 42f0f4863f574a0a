/*
 * Carries the result of an authorisation return link through plain getters and setters, and is
 * Serializable so it can be passed in an Intent. statusCode and statusDesc give the outcome.
 * auth_code and authSuccessScopeList hold what was granted.
 */
package com.tallevia.ias.app.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 授权返回参数: the payload of an authorisation return link, handed to the page as "receiveNotice".
 */
public class AuthReturnParam implements Serializable {
    private String statusCode;//授权状态
    private String auth_code;//授权码
    private List<String> authSuccessScopeList;//授权成功的scope
    private String statusDesc;//状态描述

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The getter keeps the underscore, so bean-style JSON tools see the property as auth_code.
     */
    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public List<String> getAuthSuccessScopeList() {
        return authSuccessScopeList;
    }

    public void setAuthSuccessScopeList(List<String> authSuccessScopeList) {
        this.authSuccessScopeList = authSuccessScopeList;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
