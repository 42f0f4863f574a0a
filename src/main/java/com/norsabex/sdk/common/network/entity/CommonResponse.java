/*
 * Outer envelope a reply is parsed into. UmeNetError reads pver, pret, pname, pkey and ppid from
 * it. It then takes the error details from s2cRspBodyWrapPB for pb replies or from presp for JSON
 * replies. getString turns the reply back into JSON, either whole or as a flat ResponsePb holding
 * a separate data value.
 */
package com.norsabex.sdk.common.network.entity;

import com.norsabex.sdk.common.network.utils.Convert;

import java.io.Serializable;

/**
 * 用于结果返回 的外围解析类
 */
public class CommonResponse<T> implements Serializable {
    public S2cRspBodyWrapPB s2cRspBodyWrapPB;
    public Presp<T> presp;
    public String pver;
    public int pret;// 1返回成功
    public String pname; // C2S RPID
    public String pkey; // C2S RKEY
    public String ppid;
    public Perror perror;

    /**
     * 判断请求是否正确
     *
     * @return pret == 1 时请求成功
     */
    public boolean success() {
        // Only pret decides, so pret 0 or 2 means failure even when perror is null; a reply that
        // never sets pret keeps the int default 0 and is not a success.
        return pret == 1;
    }

    public S2cRspBodyWrapPB getS2cRspBodyWrapPB() {
        return s2cRspBodyWrapPB;
    }

    public void setS2cRspBodyWrapPB(S2cRspBodyWrapPB s2cRspBodyWrapPB) {
        this.s2cRspBodyWrapPB = s2cRspBodyWrapPB;
    }

    public String getPver() {
        return pver;
    }

    public void setPver(String pver) {
        this.pver = pver;
    }

    public int getPret() {
        return pret;
    }

    public void setPret(int pret) {
        this.pret = pret;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public Perror getPerror() {
        return perror;
    }

    public void setPerror(Perror perror) {
        this.perror = perror;
    }

    /**
     * data 为空时序列化整个响应，否则包装为 ResponsePb 再序列化
     */
    public String getString(T data) {
        // With null data the whole envelope goes to JSON, including presp and s2cRspBodyWrapPB;
        // otherwise those two wrappers are dropped and data takes their place.
        if (data == null) return Convert.toJson(this);
        return new ResponsePb<T>(pver, pret, pname, pkey, ppid, perror, data).toString();
    }

}
