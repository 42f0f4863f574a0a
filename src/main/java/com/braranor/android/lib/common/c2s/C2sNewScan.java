package com.braranor.android.lib.common.c2s;

import java.io.Serializable;

/**
 * 扫描记录: a the scanned text, b the source.
 */
public class C2sNewScan implements Serializable {
    public String a;
    public String b;
}
