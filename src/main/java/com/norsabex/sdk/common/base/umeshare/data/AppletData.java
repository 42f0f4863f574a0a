package com.norsabex.sdk.common.base.umeshare.data;

import android.graphics.Bitmap;

/**
 * A WeChat applet share: its cover picture and the page path it opens.
 */
public class AppletData {
    private Bitmap appletBitmap;
    private String path;

    public AppletData() {
    }

    public Bitmap getAppletBitmap() {
        return appletBitmap;
    }

    public void setAppletBitmap(Bitmap appletBitmap) {
        this.appletBitmap = appletBitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
