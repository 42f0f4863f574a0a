/*
 * Serializable record of one post with text, author, time, link, id, type and status fields, all
 * defaulting to zero or null.
 */
package com.braranor.android.lib.common.data.share.data;

import java.io.Serializable;

public class Twitterdata implements Serializable {
    public int count = 0;
    public String text = null;
    public String author = null;
    public String createTime = null;
    public String url = null;
    public int type = 0;
    public String name = null;
    public String id = null;
    public int status = 0;
    public String time = null;
}
