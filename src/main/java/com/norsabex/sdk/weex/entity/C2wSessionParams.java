/*
 * Wraps one session-parameter string; create returns it as a JSON success envelope.
 */
package com.norsabex.sdk.weex.entity;

import com.norsabex.sdk.common.network.utils.Convert;

public class C2wSessionParams  {

    private String sessionParams;


    public C2wSessionParams(String sessionParams) {
        this.sessionParams = sessionParams;
    }

    public String getSessionParams() {
        return sessionParams;
    }

    public void setSessionParams(String sessionParams) {
        this.sessionParams = sessionParams;
    }

    public static String create(String sessionParams) {
        return Convert.toJson(C2wBase.createSuccess(new C2wSessionParams(sessionParams)));
    }
}
