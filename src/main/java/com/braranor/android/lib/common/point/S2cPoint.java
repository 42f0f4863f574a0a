/*
 * Holds a single short value, as a plain public-field data holder.
 */
package com.braranor.android.lib.common.point;

public class S2cPoint {
    public short value;
}
