/*
 * Immutable pair of an airline's code and name, set only by the constructor. Being Serializable
 * lets it travel inside an Intent or Bundle. C2wAirlines.create reads both getters to build the
 * page's answer.
 */
package com.norsabex.sdk.common.weex.entity;

import java.io.Serializable;

/**
 * Airline picked on the airline list page, returned as "JSAPI_RESULT".
 */
public class AirlineInfo implements Serializable {
    private String airlineCode;
    private String airlineName;

    public AirlineInfo(String airlineCode, String airlineName) {
        this.airlineCode = airlineCode;
        this.airlineName = airlineName;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }
}
