package com.norsabex.android.msky.lib_im.c2s;

import java.io.Serializable;

/**
 * 请求单独的用户信息
 */
public class C2sGetOneUserInfo implements Serializable {

    /**
     * 用户id
     */
    public long userId;
}
