/*
 * Serializable system message made of two bodies of the same shape, primary and secondary, each
 * with text, a url, a sid and a string show flag.
 */
package com.norsabex.android.msky.lib_im.entity.chat;

import java.io.Serializable;

public class SystemMessageEntity implements Serializable {

    public SysMsgBody primaryBody;
    public SysMsgBody secondaryBody;

    public static class SysMsgBody implements Serializable {
        public String title;
        public String content;
        public String url;
        /** The user (sid prefix) this body is for. */
        public String sid;
        /** "1" = shown. */
        public String showFlag;
    }
}
