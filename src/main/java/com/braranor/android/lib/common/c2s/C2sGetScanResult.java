package com.braranor.android.lib.common.c2s;

import java.io.Serializable;

/**
 * 通用扫描: a the scanned text.
 */
public class C2sGetScanResult implements Serializable {
    public String a;
}
