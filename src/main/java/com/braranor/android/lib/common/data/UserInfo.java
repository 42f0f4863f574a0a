/*
 * Serializable holder of one user's profile and session data: identity, contact fields, a login
 * flag, tags, a trip statistics object, and lists and single instances of Twitterdata posts.
 */
package com.braranor.android.lib.common.data;

import com.braranor.android.lib.common.data.share.data.S2cTripStat;
import com.braranor.android.lib.common.data.share.data.Twitterdata;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo implements Serializable {
    public long userId = 0;
    public String phone;
    public long updateTime = 0;

    public String nickname = null;
    public String email = null;
    public String avatarUrl = null;
    public String sessionId = null;
    /**
     * 身份证
     */
    public String idCard = null;
    public String address =null;
    public String city =null;
    public boolean loggedIn;
    private int status = 0;
    public String[] tags = null;
    public String remark = null;
    public S2cTripStat tripStat = null;
    /**
     * Java serialization walks these fields, so every element placed in extras must itself be
     * serializable or writing a UserInfo fails.
     */
    public ArrayList<Object> extras = null;
    public ArrayList<Twitterdata> tweets = null;
    public Twitterdata latestTweet = null;
    public Twitterdata pinnedTweet = null;
    public Twitterdata featuredTweet = null;
    public String bio = null;
}
