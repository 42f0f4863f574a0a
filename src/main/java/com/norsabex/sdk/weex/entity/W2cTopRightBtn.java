/*
 * Parsed from the page's request to show several top-right buttons. Entries at the same index
 * across url, title, titleColor and callbackFunc describe one button, so the lists are read in
 * parallel by index.
 */
package com.norsabex.sdk.weex.entity;

import java.util.List;

/**
 * Several top-right buttons; the lists hold one entry per button.
 */
public class W2cTopRightBtn {
    private boolean show;
    private List<String> url;
    private List<String> title;
    private List<String> titleColor;
    private List<String> callbackFunc;

    public boolean isShow() {
        return show;
    }

    public List<String> getUrl() {
        return url;
    }

    public List<String> getTitle() {
        return title;
    }

    public List<String> getTitleColor() {
        return titleColor;
    }

    public List<String> getCallbackFunc() {
        return callbackFunc;
    }
}
