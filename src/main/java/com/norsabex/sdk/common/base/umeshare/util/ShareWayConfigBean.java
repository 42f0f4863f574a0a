/*
 * A mutable holder for one share channel button, filled through its setters.
 */
package com.norsabex.sdk.common.base.umeshare.util;

import android.graphics.drawable.Drawable;

/**
 * One share channel button: its channel number, icon and label.
 */
public class ShareWayConfigBean {
    /**
     * Of the three fields, only the channel number identifies the button's target; the icon and
     * label are for display.
     */
    private int shareChannel;
    private Drawable shareIcon;
    private String shareDesc;

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public Drawable getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(Drawable shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}
