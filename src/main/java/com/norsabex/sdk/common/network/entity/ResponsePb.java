/*
 * Flat JSON form of a reply: the envelope fields of CommonResponse plus a single data value,
 * written out by toString through Convert.toJson.
 */
package com.norsabex.sdk.common.network.entity;

import com.norsabex.sdk.common.network.utils.Convert;

import java.io.Serializable;

/**
 * 内部使用,外部不使用
 */
public class ResponsePb<T> implements Serializable {

    private String pver;// 业务报文版本号
    private int pret;// 1返回成功
    private String pname; // C2S RPID
    private String pkey; // C2S RKEY
    private String ppid;
    private Perror perror;
    private T setS2cRspBodyWrapPB;// 服务返回的数据，字段名即序列化后的JSON键名

    /**
     * pdata is stored in setS2cRspBodyWrapPB; every other argument goes into the field of the same
     * name unchanged.
     */
    public ResponsePb(String pver, int pret, String pname, String pkey, String ppid, Perror perror, T pdata) {
        this.pver = pver;
        this.pret = pret;
        this.pname = pname;
        this.pkey = pkey;
        this.ppid = ppid;
        this.perror = perror;
        this.setS2cRspBodyWrapPB = pdata;
    }

    @Override
    public String toString() {
        return Convert.toJson(this);
    }
}
