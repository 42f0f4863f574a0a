package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

/**
 * Answer to a registration or account login: the user's message settings and names.
 */
public class S2cUserRegist implements Serializable {
    /** 1 = messages on. */
    public int messageSwitch;
    /** 0 = do not disturb. */
    public int notDisturbSwitch;
    public int noticeLevel;
    public String userName;
    public String loginUserName;
}
