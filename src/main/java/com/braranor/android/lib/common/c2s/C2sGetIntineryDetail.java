package com.braranor.android.lib.common.c2s;

import java.io.Serializable;

/**
 * 航旅凭证查询: a the scanned ATC text.
 */
public class C2sGetIntineryDetail implements Serializable {
    public String a;
}
