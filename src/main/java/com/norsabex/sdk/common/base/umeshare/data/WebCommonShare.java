package com.norsabex.sdk.common.base.umeshare.data;

import java.io.Serializable;

/**
 * A share an H5 page asks for: page, text, title, icon url, link, a Base64 long image and whether
 * the panel offers to save that image.
 */
public class WebCommonShare implements Serializable {
    private String sharePageId;
    private String shareString;
    private String shareTitle;
    private String shareIcon;
    private String sharedUrl;
    private String longImage;
    private boolean downloadImg;

    public String getSharePageId() {
        return sharePageId;
    }

    public String getShareString() {
        return shareString;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    public String getLongImage() {
        return longImage;
    }

    public boolean isDownloadImg() {
        return downloadImg;
    }
}
