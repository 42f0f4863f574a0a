/*
 * Holds either a bitmap or a path/URL for a share image; each constructor sets only one, leaving
 * the other null until its setter is called, so readers should check both.
 */
package com.norsabex.sdk.common.base.umeshare.data;

import android.graphics.Bitmap;

/**
 * 分享的图片实体，优先传递bitmap优先
 */

public class ShareImageBean {
    /**
     * 图片的路径
     */
    private String mPathOrUrl;
    /**
     * 当前分享的bitmap
     */
    private Bitmap mBitmap;

    public ShareImageBean(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public ShareImageBean(String pathOrUrl) {
        mPathOrUrl = pathOrUrl;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public String getPathOrUrl() {
        return mPathOrUrl;
    }

    public void setPathOrUrl(String pathOrUrl) {
        mPathOrUrl = pathOrUrl;
    }

}
