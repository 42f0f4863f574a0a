/*
 * Serializable carrier for a session parameter string, a URL and the CheckWeexParam of one page,
 * with plain accessors.
 */
package com.norsabex.sdk.common.weex.entity;

import java.io.Serializable;

public class WeexParamsBean implements Serializable{
    private String sessionParams;
    private String url;
    /**
     * CheckWeexParam does not implement Serializable, so this field must be null when the bean
     * goes through Java serialization.
     */
    private CheckWeexParam weexParams;

    public String getSessionParams() {
        return sessionParams;
    }

    public void setSessionParams(String sessionParams) {
        this.sessionParams = sessionParams;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CheckWeexParam getWeexParams() {
        return weexParams;
    }

    public void setWeexParams(CheckWeexParam weexParams) {
        this.weexParams = weexParams;
    }
}
