/*
 * Builds ACTION_SEND intents for text, images and links and hands each to send, which checks the
 * channel's app, pins the intent to its package and starts it. packageOf maps a media code to a
 * package and also backs the installed checks. Bitmaps are written as JPEGs into the cache share
 * folder, passed on through the FileProvider, and removed again by recycle. Link, media and applet
 * shares all end in shareLink as plain text, and every failure goes through fail, which logs it
 * and tells the listener when there is one.
 */
package com.braranor.android.lib.common.umeShare.shareutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.norsabex.sdk.common.base.umeshare.data.ShareData;
import com.norsabex.sdk.common.base.umeshare.util.ShareListener;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.storage.UmeFiles;
import com.norsabex.sdk.common.storage.UmeStorageManager;
import com.norsabex.sdk.common.util.IShareUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shares through Android's ACTION_SEND aimed at the channel's app. media codes: 1 QQ, 3 WeChat
 * friend, 4 WeChat moments, 5 Weibo, 6 WeChat applet. The listener hears of a failure (app
 * absent, nothing to send, the app would not start); a started share app tells nothing back, so
 * then the listener is not called.
 */
public class ShareUtil implements IShareUtil {
    private static final String TAG = "ShareUtil";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WEIXIN = "com.tencent.mm";
    private static final String WEIBO = "com.sina.weibo";
    /** Bitmaps to share are written here, under the cache dir. */
    private static final String SHARE_DIR = "share";

    @Override
    public void updateResources(Context mContext, String filePath) {
        // No callback is given, so the outcome of the scan is not checked.
        MediaScannerConnection.scanFile(mContext, new String[]{filePath}, null, null);
    }

    /**
     * dirName under external storage, created, ending with a separator.
     */
    @Override
    public String getExternalStorageDir(Context context, String dirName) {
        // mkdirs makes the folder if missing; its result is not checked, so the returned path may
        // not exist.
        String dir = UmeStorageManager.getInstance().getExternalStorageDir(dirName);
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * Share apps started by intent give no result to hand on.
     */
    @Override
    public void handleResult(Intent data) {
    }

    /**
     * Deletes the bitmaps written for shares.
     */
    @Override
    public void recycle() {
        Context context = UmeSystem.getInstance().getApp();
        // Clears the same folder shareImage writes bitmaps into.
        UmeFiles.getInstance().deleteAllFilesOfDir(new File(context.getCacheDir(), SHARE_DIR));
    }

    /**
     * No share SDK to bind to the activity.
     */
    @Override
    public void action(Activity mActivity) {
    }

    /**
     * Writes bitmap as a JPEG to filePath and lets the media scanner see it.
     */
    @Override
    public void saveJPGE_After(Context context, Bitmap bitmap, String filePath, int quality) {
        // The scanner is told only after a successful write, so a failed save leaves the gallery
        // as it was.
        if (writeJpeg(bitmap, new File(filePath), quality)) {
            updateResources(context, filePath);
        }
    }

    @Override
    public void shareText(Context mContext, int media, String title, ShareListener listener) {
        // A null or empty text fails at once, before any intent is built.
        if (TextUtils.isEmpty(title)) {
            fail(listener, "nothing to share");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title);
        send(mContext, media, intent, listener);
    }

    @Override
    public void shareImage(Context mContext, int media, Bitmap image, ShareListener listener) {
        if (image == null) {
            fail(listener, "nothing to share");
            return;
        }
        // One file per share under cache/share, named by the current time in milliseconds.
        File file = new File(new File(mContext.getCacheDir(), SHARE_DIR), System.currentTimeMillis() + ".jpg");
        // Written at full quality 100 before the path overload takes over.
        if (!writeJpeg(image, file, 100)) {
            fail(listener, "cannot write " + file);
            return;
        }
        shareImage(mContext, media, file.getAbsolutePath(), listener);
    }

    @Override
    public void shareImage(Context mContext, int media, String imgPath, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        try {
            // getUriForFile throws IllegalArgumentException when the path lies outside the
            // provider's configured roots; that is reported to the listener.
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(imgPath)));
        } catch (IllegalArgumentException e) {
            fail(listener, e);
            return;
        }
        // The read grant lets the target app open the FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send(mContext, media, intent, listener);
    }

    /**
     * A link share as text: title as subject, text and targetUrl as the message. The icon cannot
     * travel with a plain text share.
     */
    @Override
    public void shareMedia(Context mContext, int shareChannel, String title, String text, String targetUrl, Bitmap iconBitmap, ShareListener listener) {
        // The bitmap is not used; the link goes as text.
        shareLink(mContext, shareChannel, title, text, targetUrl, listener);
    }

    @Override
    public void shareMedia(Context mContext, int shareChannel, String title, String text, String targetUrl, String iconPath, ShareListener listener) {
        // The icon path is not used either.
        shareLink(mContext, shareChannel, title, text, targetUrl, listener);
    }

    @Override
    public void shareApplet(Context mContext, ShareData shareData, Bitmap mBitmap, ShareListener listener) {
        // Media 6 maps to the WEIXIN package in packageOf.
        shareApplet(mContext, 6, shareData, mBitmap, listener);
    }

    /**
     * Without the WeChat SDK an applet goes as its page link.
     */
    @Override
    public void shareApplet(Context mContext, int media, ShareData shareData, Bitmap mBitmap, ShareListener listener) {
        // Title, word and URL come from shareData; mBitmap is not used.
        shareLink(mContext, media, shareData.shareTitleStr, shareData.shareWord, shareData.sharedUrl, listener);
    }

    @Override
    public boolean isWeiBoInstalled(Context context) {
        return isAppInstalled(context, WEIBO);
    }

    @Override
    public boolean isWeiXinInstalled(Context context) {
        return isAppInstalled(context, WEIXIN);
    }

    @Override
    public boolean isQQInstalled(Context context) {
        return isAppInstalled(context, QQ);
    }

    /**
     * channel is a media code; an unknown one is never installed.
     */
    @Override
    public boolean isInstalled(int channel, Context mContext) {
        // E.g. channel 2 has no package, so false comes back without asking the PackageManager.
        String pkg = packageOf(channel);
        return pkg != null && isAppInstalled(mContext, pkg);
    }

    private void shareLink(Context context, int media, String title, String text, String targetUrl, ShareListener listener) {
        StringBuilder message = new StringBuilder();
        // Joins the non-empty parts with a newline: text "Hi" and targetUrl "u" give "Hi", a
        // newline, "u"; either one alone is used as it is.
        for (String part : new String[]{text, targetUrl}) {
            if (!TextUtils.isEmpty(part)) {
                message.append(message.length() == 0 ? "" : "\n").append(part);
            }
        }
        // Fails only when text, URL and title are all empty; with only a title, the title becomes
        // the text too.
        if (message.length() == 0 && TextUtils.isEmpty(title)) {
            fail(listener, "nothing to share");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message.length() == 0 ? title : message.toString());
        send(context, media, intent, listener);
    }

    private void send(Context context, int media, Intent intent, ShareListener listener) {
        // An unknown media code fails here as well, since packageOf returns null for it.
        if (!isInstalled(media, context)) {
            fail(listener, "share app of media " + media + " is not installed");
            return;
        }
        // Pinning the package sends the intent straight to that app, without a chooser.
        intent.setPackage(packageOf(media));
        // A context that is not an activity, such as the application, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when the installed app has no activity that takes this send intent.
            fail(listener, e);
        }
    }

    private static String packageOf(int media) {
        switch (media) {
            case 1:
                return QQ;
            case 3:
            case 4:
            case 6:
                return WEIXIN;
            case 5:
                return WEIBO;
            default:
                return null;
        }
    }

    private static boolean isAppInstalled(Context context, String pkg) {
        try {
            // Flag 0 asks for no extra details; the call is made only to see whether it throws
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        // The parent folder is made first, so the first share creates cache/share.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when the bitmap cannot be encoded, and that false is passed
            // up; the stream closes either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            UmeLog.getInstance().error(TAG, "write " + file, e);
            return false;
        }
    }

    private static void fail(ShareListener listener, String reason) {
        // Wraps the reason in an Exception so both paths report the same way.
        fail(listener, new Exception(reason));
    }

    private static void fail(ShareListener listener, Exception e) {
        // The error is logged even with no listener; a null listener is simply not called.
        UmeLog.getInstance().e(TAG, e);
        if (listener != null) {
            listener.shareFailure(e);
        }
    }
}
