/*
 * Wraps a picked airline for the Weex page. create copies the code and name out of an AirlineInfo
 * into a new C2wAirlines and returns it inside C2wBase's success envelope.
 */
package com.norsabex.sdk.weex.entity;

import com.norsabex.sdk.common.weex.entity.AirlineInfo;

/**
 * Airline picked for the page.
 */
public class C2wAirlines {
    private String airlineCode;
    private String airlineName;

    public C2wAirlines(String airlineCode, String airlineName) {
        this.airlineCode = airlineCode;
        this.airlineName = airlineName;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    /**
     * A null airlineInfo throws NullPointerException here, before any envelope is built.
     */
    public static C2wBase<C2wAirlines> create(AirlineInfo airlineInfo) {
        return C2wBase.createSuccess(new C2wAirlines(airlineInfo.getAirlineCode(), airlineInfo.getAirlineName()));
    }
}
