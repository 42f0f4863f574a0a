package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

/**
 * 通用扫描结果: a "1" shows message b; a "0" acts on e: "1" and "3" open page c with parameter d,
 * "2" shows message b, "4" opens the result page.
 */
public class S2cScanResult implements Serializable {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
}
