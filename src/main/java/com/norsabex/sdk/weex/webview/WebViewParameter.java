/*
 * Read-only holder for the H5 container's route values. With no setters or constructor, the fields
 * can only be filled by reflection, for example by a JSON parser. Every field is a string,
 * including the flags isFullScreen and suffixNeeded.
 */
package com.norsabex.sdk.weex.webview;

/**
 * Route parameter of the H5 container (page 200200).
 */
public class WebViewParameter {
    private String url;
    private String title;
    private String sessionParams;
    private String isFullScreen;
    private String suffixNeeded;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSessionParams() {
        return sessionParams;
    }

    public String getIsFullScreen() {
        return isFullScreen;
    }

    public String getSuffixNeeded() {
        return suffixNeeded;
    }
}
