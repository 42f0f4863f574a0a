/*
 * User fields for the web layer: session id, nickname, mobile, rcuuid and an int isApprove flag.
 * create builds the object and returns its success envelope serialized to JSON, not a C2wBase
 * object.
 */
package com.norsabex.sdk.weex.entity;

import com.norsabex.sdk.common.network.utils.Convert;

public class C2wUserInfo {
    private String sessionId;
    private String nickname;
    private String mobile;
    private String rcuuid;

    /**
     * Unlike the other fields, this is an int, so it serializes as a number.
     */
    private int isApprove;

    public C2wUserInfo(String sessionId, String nickname, String mobile, String rcuuid, int isApprove) {
        this.sessionId = sessionId;
        this.nickname = nickname;
        this.mobile = mobile;
        this.rcuuid = rcuuid;
        this.isApprove = isApprove;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRcuuid() {
        return rcuuid;
    }

    public void setRcuuid(String rcuuid) {
        this.rcuuid = rcuuid;
    }

    public static String create(String sessionId, String nickname, String mobile, String rcuuid, int isApprove) {
        return Convert.toJson(C2wBase.createSuccess(new C2wUserInfo(sessionId, nickname, mobile, rcuuid, isApprove)));
    }

    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }
}
