package com.norsabex.android.msky.lib_im.s2c;

import java.io.Serializable;

/**
 * Answer to the issue report (1000018).
 */
public class S2cIssueReport implements Serializable {
    public boolean reported;
}
