/*
 * Request parameter that carries the weex id to query, and is serialisable through C2sParamInf.
 */
package com.norsabex.sdk.common.weex.c2s;

public class C2sGetWeexInfo implements C2sParamInf {
    private String weexId;

    public String getWeexId() {
        return weexId;
    }

    public void setWeexId(String weexId) {
        this.weexId = weexId;
    }
}
