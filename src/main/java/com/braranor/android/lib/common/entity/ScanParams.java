package com.braranor.android.lib.common.entity;

import java.io.Serializable;

/**
 * 扫描页模板参数: a tips, b title, c source, d page type, e notice url.
 */
public class ScanParams implements Serializable {
    public String a;
    public String b;
    public int c;
    public int d;
    public String e;
}
