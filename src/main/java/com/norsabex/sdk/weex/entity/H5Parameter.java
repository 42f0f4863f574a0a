/*
 * Four string parameters for an H5 page: pageId, callback, params and nextUrl. It has no
 * constructor with arguments, so each field stays null until its setter is called.
 */
package com.norsabex.sdk.weex.entity;

public class H5Parameter {
    private String pageId;
    private String callback;
    private String params;
    private String nextUrl;

    public String getCallback() {
        return callback;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public String getParams() {
        return params;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
