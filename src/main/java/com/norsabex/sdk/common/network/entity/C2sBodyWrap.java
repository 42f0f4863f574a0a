/*
 * Envelope for an outgoing request: public fields carry the protocol and API versions, session,
 * channel, transaction code, key, payload and device and location data. init fills five of them
 * from the shared UmeNetWork instance. The caller sets the rest, such as rpid, rkey and rparams,
 * through setters or directly.
 */
package com.norsabex.sdk.common.network.entity;

import android.text.TextUtils;

import com.norsabex.sdk.common.network.IUmeRequest;
import com.norsabex.sdk.common.network.UmeNetWork;

/**
 * 用于发起请求 外围包装类
 */
public class C2sBodyWrap {
    public String rpver;// 用于标识P报文的版本号
    public String rcver;// 客户端API版本号
    public String rsid;// 会话ID
    public String rchannel;     // 请求的来源
    public String rpid;// 请求交易码
    public String rkey;// 本次请求不同接口的标识，不固定
    public Object rparams;// 泛型数据
    public String rcuuid;// 客户端设备ID
    public String longitude;// 经度
    public String latitude; // 纬度
    public String netType;// 网络类型
    public String lastReqTime;// 上次请求时间
    public String transactionID;
    public String lastTransactionID;

    /**
     * A null or empty rpver falls back to 1.0, so init(null) gives 1.0 and init("5.0") keeps 5.0.
     * Only rpver, rcver, rchannel, rsid and rcuuid are written, so values set earlier in the other
     * fields survive a call to init.
     */
    public void init(String rpver) {
        // Values are read from the process-wide instance at the moment of the call; a session or
        // UUID that changes there later is not picked up by a wrapper that has already been
        // initialised.
        IUmeRequest request = UmeNetWork.getInstance();
        this.rpver = TextUtils.isEmpty(rpver) ? "1.0" : rpver;
        this.rcver = request.getApiVersion();
        this.rchannel = request.getChannelId();
        this.rsid = request.getSessionId();
        this.rcuuid = request.getUuid();

    }

    public String getRpver() {
        return rpver;
    }

    public void setRpver(String rpver) {
        this.rpver = rpver;
    }

    public String getRcver() {
        return rcver;
    }

    public void setRcver(String rcver) {
        this.rcver = rcver;
    }

    public String getRsid() {
        return rsid;
    }

    public void setRsid(String rsid) {
        this.rsid = rsid;
    }

    public String getRchannel() {
        return rchannel;
    }

    public void setRchannel(String rchannel) {
        this.rchannel = rchannel;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getRkey() {
        return rkey;
    }

    public void setRkey(String rkey) {
        this.rkey = rkey;
    }

    public Object getRparams() {
        return rparams;
    }

    public void setRparams(Object rparams) {
        this.rparams = rparams;
    }

    public String getRcuuid() {
        return rcuuid;
    }

    public void setRcuuid(String rcuuid) {
        this.rcuuid = rcuuid;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

}
