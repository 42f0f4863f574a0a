/*
 * Airport entry sent to the web layer; create builds it from CityData and wraps it in a C2wBase
 * success envelope.
 */
package com.norsabex.sdk.weex.entity;

import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.sdk.common.base.entity.CityData;

/**
 * Description：机场一级查询结果格式
 */

public class C2wAirport {
    private String airportCode;
    private String airportName;
    private String airportEngName;
    /**
     * Comes from CityData's iscivil text parsed by ParseUtils.parseInt, which falls back to 0 on
     * failure.
     */
    private int isDomestic;

    public C2wAirport(String airportCode, String airportName, String airportEngName, int isDomestic) {
        this.airportCode = airportCode;
        this.airportName = airportName;
        this.airportEngName = airportEngName;
        this.isDomestic = isDomestic;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getAirportEngName() {
        return airportEngName;
    }

    public void setAirportEngName(String airportEngName) {
        this.airportEngName = airportEngName;
    }

    public int getIsDomestic() {
        return isDomestic;
    }

    public void setIsDomestic(int isDomestic) {
        this.isDomestic = isDomestic;
    }

    /**
     * airportCode is filled from the city code, and airportName from CityData.getAirport().
     */
    public static C2wBase<C2wAirport> create(CityData cityData) {
        C2wAirport c2wCityData = new C2wAirport(cityData.getCityCode(), cityData.getAirport(), cityData.getAirportEngName(), ParseUtils.parseInt(cityData.getIscivil(), 0));
        return C2wBase.createSuccess(c2wCityData);
    }
}
