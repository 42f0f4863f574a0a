/*
 * Request parameters naming a flight by number, date, origin and destination.
 */
package com.bralaren.c2s;

public class C2sEmptyCabinMap implements C2sParamInf {

    public String flightNo;
    public String flightDate;
    public String origin;
    public String destination;
    public boolean includeTransit;

}
