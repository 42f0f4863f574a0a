package com.braranor.android.lib.common.c2s;

import java.io.Serializable;

/**
 * install2 request: the device details, under the wire names a..h.
 */
public class C2sInstall implements Serializable {
    /** screen width */
    public String a;
    /** model */
    public String b;
    /** OS release */
    public String c;
    /** current cUUID */
    public String d;
    /** screen height */
    public String e;
    /** brand */
    public String f;
    /** manufacturer */
    public String g;
    /** product */
    public String h;
}
