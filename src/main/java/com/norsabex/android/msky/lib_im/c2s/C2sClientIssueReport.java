/*
 * A Serializable report of three strings, with protostuff tags 1 to 3 as their field numbers.
 */
package com.norsabex.android.msky.lib_im.c2s;

import io.protostuff.Tag;

import java.io.Serializable;

public class C2sClientIssueReport implements Serializable {
    @Tag(1)
    public String issueCode;
    @Tag(2)
    public String issueTitle;
    @Tag(3)
    public String issueDetail;
}
