package com.braranor.android.lib.common.c2s;

import java.io.Serializable;

/**
 * 扫描规则: a the scanned text.
 */
public class C2sMakeActivityByScanRuler implements Serializable {
    public String a;
}
