/*
 * Serializable bag of public user fields: integer ids, status, type, level and switch values, plus
 * two arrays of S2cUserinfoTwitterSub entries.
 */
package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

public class S2cUserinfo implements Serializable {

    public int userId;
    public int status;
    public int type;
    public int level;
    /**
     * Both arrays stay null until something assigns them.
     */
    public S2cUserinfoTwitterSub[] twitterSubs;
    /** 1 = messages on. */
    public int messageSwitch;
    /** 0 = do not disturb. */
    public int notDisturbSwitch;
    /** 1, 2 or 3. */
    public int noticeLevel;
    public int authStatus;
    public int msgSwitch;
    public int notDisturb;
    public S2cUserinfoTwitterSub[] twitters;
}
