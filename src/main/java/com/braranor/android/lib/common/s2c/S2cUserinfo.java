package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

public class S2cUserinfo implements Serializable {

    public int userId;
    public int status;
    public int type;
    public int level;
    /**
     * Stays null, not an empty array, when no entries are assigned.
     */
    public S2cUserinfoTwitterSub[] twitterSubs;
}
