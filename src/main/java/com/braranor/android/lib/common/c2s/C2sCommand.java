package com.braranor.android.lib.common.c2s;

import java.io.Serializable;

/**
 * 扫描口令: a the scanned text, with an optional prefix.
 */
public class C2sCommand implements Serializable {
    public String a;
}
