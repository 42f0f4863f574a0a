/*
 * Startup request carrying five long timestamps, one for each data set named in the field
 * comments, each with a plain getter and setter. A field that is never set stays 0, so an instance
 * built without calling any setter reports 0 for every set. Values are stored as given, with no
 * range check.
 */
package com.norsabex.sdk.common.base.c2s;

import java.io.Serializable;

/**
 * 开机启动
 */

public class C2sStartup implements Serializable{
    private long nationTimeStamp;//国家时间戳
    private long carcityTimeStamp;//城市和车站时间戳
    private long aircorpTimeStamp;//航司时间戳
    private long airportTimeStamp;//机场时间戳
    private long sharedTimeStamp;//分享配置列表

    public long getNationTimeStamp() {
        return nationTimeStamp;
    }

    public void setNationTimeStamp(long nationTimeStamp) {
        this.nationTimeStamp = nationTimeStamp;
    }

    public long getCarcityTimeStamp() {
        return carcityTimeStamp;
    }

    public void setCarcityTimeStamp(long carcityTimeStamp) {
        this.carcityTimeStamp = carcityTimeStamp;
    }

    public long getAircorpTimeStamp() {
        return aircorpTimeStamp;
    }

    public void setAircorpTimeStamp(long aircorpTimeStamp) {
        this.aircorpTimeStamp = aircorpTimeStamp;
    }

    public long getAirportTimeStamp() {
        return airportTimeStamp;
    }

    public void setAirportTimeStamp(long airportTimeStamp) {
        this.airportTimeStamp = airportTimeStamp;
    }

    public long getSharedTimeStamp() {
        return sharedTimeStamp;
    }

    /**
     * Zero or negative values are stored unchanged; nothing here tells an unset stamp from one set
     * to 0.
     */
    public void setSharedTimeStamp(long sharedTimeStamp) {
        this.sharedTimeStamp = sharedTimeStamp;
    }
}
