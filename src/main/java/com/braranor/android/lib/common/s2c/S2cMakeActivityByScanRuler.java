package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

/**
 * 扫描规则结果: a -1 refused with message b.
 */
public class S2cMakeActivityByScanRuler implements Serializable {
    public int a;
    public String b;
}
