/*
 * Holds a path point's x and y, which are readable only within this package.
 */
package com.bralaren.helper;

public class PlaneWindPathPoint {

    float x;
    float y;

    public PlaneWindPathPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
