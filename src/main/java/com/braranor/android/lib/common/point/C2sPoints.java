/*
 * Holds a list of point records, as a plain public-field data holder.
 */
package com.braranor.android.lib.common.point;

import com.norsabex.sdk.common.point.BasePoint;

import java.util.List;

public class C2sPoints {
    public List<BasePoint> points;
}
