package com.norsabex.sdk.weex.entity;

/**
 * The page's top-right button: an icon url or a title, and the page function a tap calls.
 */
public class TopRightBtnData {
    private boolean show;
    private String url;
    private String title;
    private String titleColor;
    private String callbackFunc;

    public boolean isShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getCallbackFunc() {
        return callbackFunc;
    }
}
