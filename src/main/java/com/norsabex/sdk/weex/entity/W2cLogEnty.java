/*
 * Log entry with five string fields: submid, level, func, mid and content. The class has only
 * getters and no constructor with arguments.
 */
package com.norsabex.sdk.weex.entity;

public class W2cLogEnty {
    private String submid;

    private String level;

    private String func;

    private String mid;

    private String content;

    public String getLevel() {
        return level;
    }

    public String getFunc() {
        return func;
    }

    public String getMid() {
        return mid;
    }

    public String getSubmid() {
        return submid;
    }

    public String getContent() {
        return content;
    }
}
