package com.braranor.android.lib.common.c2s;

import java.io.Serializable;

/**
 * 验证行程单: a the kind of check, b the ticket, c the itinerary code.
 */
public class C2sVerifyIntineryRuler implements Serializable {
    public int a;
    public String b;
    public String c;
}
