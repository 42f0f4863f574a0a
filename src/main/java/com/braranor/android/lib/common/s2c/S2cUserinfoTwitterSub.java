package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

/**
 * One entry of S2cUserinfo.twitterSubs; all fields are public and unchecked.
 */
public class S2cUserinfoTwitterSub implements Serializable {

    public String id;
    public String url;
    public int type;
    public String title;
    public String content;
}
