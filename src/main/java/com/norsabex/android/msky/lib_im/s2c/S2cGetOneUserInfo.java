package com.norsabex.android.msky.lib_im.s2c;

import java.io.Serializable;

/**
 * Answer to the user info request (1107018).
 */
public class S2cGetOneUserInfo implements Serializable {
    public String userId;
    public String userName;
    public String userAvatar;
    public long lastActiveTime;
}
