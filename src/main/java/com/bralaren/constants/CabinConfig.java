/*
 * Mutable static offsets and a maximum width, shared by every caller that reads them.
 */
package com.bralaren.constants;

public class CabinConfig {

    public static int offsetX = 0;
    public static int offsetY = 0;

    public static int maxWidth = 1080;

}
