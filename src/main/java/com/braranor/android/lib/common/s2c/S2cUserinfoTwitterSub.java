/*
 * Serializable record of public string and int fields, used as the element type of both arrays in
 * S2cUserinfo.
 */
package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

public class S2cUserinfoTwitterSub implements Serializable {

    /**
     * Every field defaults to null or zero until set.
     */
    public String id;
    public String url;
    public int type;
    public String title;
    public String content;
    public int subType;
    public String subName;
    public String subId;
    public int subStatus;
    public String subTime;
    public int count;
    public String createTime;
    public String text;
    public String author;
}
