/*
 * Builds the position answer for the page. Unlike the sibling entity classes, create returns
 * finished JSON text rather than a C2wBase object.
 */
package com.norsabex.sdk.weex.entity;

import com.norsabex.sdk.common.network.utils.Convert;

/**
 * Position handed to the page.
 */
public class C2wLocation {
    private double latitude;
    private double longitude;

    public C2wLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The success envelope is serialized by Convert.toJson right away, so callers send this string
     * as it is.
     */
    public static String create(double latitude, double longitude) {
        return Convert.toJson(C2wBase.createSuccess(new C2wLocation(latitude, longitude)));
    }
}
