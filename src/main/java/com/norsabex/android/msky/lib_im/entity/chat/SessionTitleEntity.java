/*
 * Serializable plain holder of text fields plus an integer session type, describing how one chat
 * session is presented.
 */
package com.norsabex.android.msky.lib_im.entity.chat;

import java.io.Serializable;

public class SessionTitleEntity implements Serializable {

    public String title;
    public String subtitle;
    public String icon;
    /**
     * 会话类型
     */
    public int sessionType;
    public String name;
    public String tag;
    public String extra;
}
