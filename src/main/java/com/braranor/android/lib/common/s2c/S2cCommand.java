package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

/**
 * 口令结果: c 1 shows message d; c 0 acts on i: 1 opens page e with parameter h, 2 shows message a
 * with title b, 3 and 4 open web page j (type f, parameters g), 6 asks to confirm a.
 */
public class S2cCommand implements Serializable {
    public String a;
    public String b;
    public int c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public int i;
    public String j;
}
