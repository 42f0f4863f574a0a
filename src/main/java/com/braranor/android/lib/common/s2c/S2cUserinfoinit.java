/*
 * Serializable user profile holder with public nickname, avatar, user type, cover and signature
 * fields.
 */
package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

public class S2cUserinfoinit implements Serializable {

    public String nickname;
    public String avatar;
    /**
     * Boxed Integer, so it can be null when absent, unlike the int fields elsewhere.
     */
    public Integer userType;
    public String cover;
    public String signature;

    private String defaultAvatarUrl = "http://img.travel.example/v1/tfs/T1ulDjB5WT1RCvBVdK";
    private String defaultCoverUrl = "http://img.travel.example/v1/tfs/T11RxjBsbg1RCvBVdK";
}
