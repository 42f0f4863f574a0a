package com.braranor.android.lib.common.c2s;

import java.io.Serializable;

/**
 * Patch check request (pid 1000005): a device model, b OS release, c/d create and modify time of
 * the key file, e "package:patch version".
 */
public class C2sPlugin implements Serializable {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
}
