/*
 * Contract for a sharing helper that sends text, images given as a Bitmap or a file path, titled
 * link cards and applet shares to a channel chosen by an int, reporting through a ShareListener.
 * It also declares app-install checks, saving a bitmap as JPEG, a storage directory lookup,
 * handling of an Intent result, and a recycle call.
 */
package com.norsabex.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.norsabex.sdk.common.base.umeshare.data.ShareData;
import com.norsabex.sdk.common.base.umeshare.util.ShareListener;

public interface IShareUtil {
    void updateResources(Context mContext, String filePath);

    String getExternalStorageDir(Context context, String dirName);

    void handleResult(Intent data);

    void recycle();

    void action(Activity mActivity);

    void saveJPGE_After(Context context, Bitmap bitmap, String filePath, int quality);

    void shareText(Context mContext, int  media, String title, ShareListener listener);

    void shareImage(Context mContext, int media, Bitmap image, ShareListener listener);

    void shareImage(Context mContext, int media, String imgPath, ShareListener listener);

    /**
     * Takes a title, text, target URL and icon as a Bitmap; the next overload takes the icon as a
     * file path instead.
     */
    void shareMedia(Context mContext, int shareChannel, String title, String text, String targetUrl, Bitmap iconBitmap, ShareListener listener);

    void shareMedia(Context mContext, int shareChannel, String title, String text, String targetUrl, String iconPath, ShareListener listener);

    void shareApplet(Context mContext, ShareData shareData, Bitmap mBitmap, ShareListener listener);

    /**
     * Unlike the overload above, takes the channel as an explicit int.
     */
    void shareApplet(Context mContext, int media, ShareData shareData, Bitmap mBitmap, ShareListener listener);

    boolean isWeiBoInstalled(Context context);

    boolean isWeiXinInstalled(Context context);

    boolean isQQInstalled(Context context);

    boolean isInstalled(int channel, Context mContext);
}
