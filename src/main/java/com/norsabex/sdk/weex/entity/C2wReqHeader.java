/*
 * Header values for the web layer: an rcver string, a long rcid, brand and ostype. Unlike create
 * in C2wAirport, create here returns the success envelope already serialized to JSON.
 */
package com.norsabex.sdk.weex.entity;

import com.norsabex.sdk.common.network.utils.Convert;

public class C2wReqHeader {

    private String rcver;
    private long rcid;
    private String brand;
    private String ostype;

    public C2wReqHeader(String rcver, long rcid, String brand , String ostype) {
        this.rcver = rcver;
        this.rcid = rcid;
        this.brand = brand;
        this.ostype = ostype;
    }

    public String getRcver() {
        return rcver;
    }

    public void setRcver(String rcver) {
        this.rcver = rcver;
    }

    public long getRcid() {
        return rcid;
    }

    public void setRcid(long rcid) {
        this.rcid = rcid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOstype() {
        return ostype;
    }

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }

    public static String create(String rcver, long rcid, String brand, String ostype) {
        return Convert.toJson(C2wBase.createSuccess(new C2wReqHeader(rcver, rcid, brand, ostype)));
    }
}
