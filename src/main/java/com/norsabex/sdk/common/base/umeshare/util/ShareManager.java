/*
 * Prepares share content for a bottom share dialog and shows it. Each instance creates one
 * ShareBottomDialog in its constructor. The initData, initDataWithJson, initDataWithUrl, shareH5
 * and shareCommonH5 entry points build a ShareData from their inputs plus a screenshot or decoded
 * image, and set it on that dialog in place of earlier data. showDialog or showRouteMapDialog
 * should follow one of them; each shows the dialog if it is not already added, then asks the
 * static compensate listener to reload share data when none is cached. The static init call
 * supplies that listener and a ShareConfig shared by all instances.
 */
package com.norsabex.sdk.common.base.umeshare.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.base.umeshare.builder.ShareTemplateUtil;
import com.norsabex.sdk.common.base.umeshare.data.AppletData;
import com.norsabex.sdk.common.base.umeshare.data.ShareData;
import com.norsabex.sdk.common.base.umeshare.data.WebCommonShare;
import com.norsabex.sdk.common.base.umeshare.util.ShareStaticUtil.ShareCompensateListener;
import com.norsabex.sdk.common.base.umeshare.util.ShareStaticUtil.ShareCompleteListener;
import com.norsabex.sdk.common.base.util.BitmapUtils;
import com.norsabex.sdk.common.log.UmeLog;

import java.io.Serializable;

public class ShareManager implements Serializable {

    private static final String TAG = "compressBitmap";
    private static final int    APPLET_BITMAP_SIZE_LIMIT = 128;

    /**
     * Assigned by init and shared by every instance; nothing in this class reads it.
     */
    public static ShareConfig CONFIG;
    /**
     * Read by shareDataCompensate. Until init runs it is null; the call on it then throws, and
     * that exception is swallowed there.
     */
    private static ShareCompensateListener shareCompensateListener;
    private static boolean isInit = false;

    /**
     * Overwrites the static state on each call, so the last caller's config and listener win for
     * every ShareManager.
     */
    public static void init(ShareConfig config, ShareCompensateListener shareCompensateListener) {
        isInit = true;
        CONFIG = config;
        ShareManager.shareCompensateListener = shareCompensateListener;
    }

    /**
     * 分享弹框
     */
    private ShareBottomDialog dialog;

    /**
     * The listener is attached only when the dialog is first created. A later call with another
     * listener does not replace it, and a null listener leaves the dialog without one.
     */
    private ShareBottomDialog getDialogInstance(ShareCompleteListener shareCompleteListener) {
        if (dialog == null) {
            dialog = new ShareBottomDialog();
            if (shareCompleteListener != null) {
                dialog.setShareCompleteListener(shareCompleteListener);
            }
        }
        return dialog;
    }

    /**
     * The field starts null, so this always creates a fresh dialog bound to this instance.
     */
    public ShareManager(ShareCompleteListener shareCompleteListener) {
        this.dialog = getDialogInstance(shareCompleteListener);
    }

    public ShareManager() {
        this.dialog = getDialogInstance(null);
    }

    /**
     * 初始化
     *
     * @param activity      宿主activity
     * @param shareableFrom 指定了哪个页面的分享
     * @param extendsss     extendsss
     */
    public void initData(Activity activity, String shareableFrom, Object extendsss) {
        initData(activity, shareableFrom, extendsss, null);
    }

    public void initData(Activity activity, String shareableFrom, Object extendsss, Bitmap bitmap) {
        initData(activity, shareableFrom, extendsss, bitmap, null);
    }

    public void initData(Activity activity, String shareableFrom, Object extendsss, Bitmap bitmap, AppletData appletData) {
        initData(activity, shareableFrom, extendsss, bitmap, appletData, null);
    }

    /**
     * Fills in missing inputs before building ShareData. A null bitmap is replaced by a screenshot
     * with the QR banner; if that capture fails it stays null. A null appletData becomes an empty
     * AppletData.
     */
    public void initData(Activity activity, String shareableFrom, Object extendsss, Bitmap bitmap, AppletData appletData, String shareId) {
        if (bitmap == null) {
            try {
                bitmap =  ShareTools.getScreenShotWithQrCode(activity);
            } catch (Exception e) {
                // 截屏失败时保持为null
            }
        }
        if (appletData == null) {
            appletData = new AppletData();
        }

        Bitmap appletBitmap = appletData.getAppletBitmap();
        // With no applet image, a separate screenshot is captured and compressed for the applet. A
        // failure here is logged and leaves the applet image unset. The share bitmap above is not
        // affected.
        if (appletBitmap == null){
            try {
                Bitmap compressedBitmap = BitmapUtils.compressBitmapBySize(
                        ShareTools.getScreenShotWithQrCode(activity)
                        , APPLET_BITMAP_SIZE_LIMIT, 1.1f, 1.25f, 85);
                appletData.setAppletBitmap(compressedBitmap);
            } catch (Exception e) {
                UmeLog.getInstance().e(e);
            }
        } else {
            float preJpegSize = BitmapUtils.getBitmapJpegSize(appletBitmap);
            UmeLog.getInstance().i(TAG, "初始图片对应的jpeg格式size=" + preJpegSize);
            // Only images whose JPEG size is over the limit are recompressed. For example, 200
            // against 128 is compressed, while 100 is kept unchanged.
            if (preJpegSize > APPLET_BITMAP_SIZE_LIMIT){
                Bitmap compressedBitmap = BitmapUtils.compressBitmapBySize(appletBitmap, APPLET_BITMAP_SIZE_LIMIT, 1.1f, 1.25f, 85);
                float lastJpegSize = BitmapUtils.getBitmapJpegSize(compressedBitmap);
                UmeLog.getInstance().i(TAG, "压缩后对应的jpeg格式的size=" + lastJpegSize);
                appletData.setAppletBitmap(compressedBitmap);
            }
        }

        // A path the caller already set wins. Otherwise it falls back to the sharedUrl found in
        // extendsss, which may itself be empty.
        if (TextUtils.isEmpty(appletData.getPath())){
            appletData.setPath(getShareUrl(extendsss));
        }

        ShareData shareData = new ShareData(activity, shareableFrom, extendsss, bitmap);
        // Each field goes through getShareValue, so info.key is tried before the top-level key.
        // Every value arrives as a String, including logoRId and screenWidth.
        shareData.flightNo = getShareValue(extendsss, "flightNo");
        shareData.airlineName = getShareValue(extendsss, "airlineName");
        shareData.deptFlightDate = getShareValue(extendsss, "deptFlightDate");
        shareData.deptAirportName = getShareValue(extendsss, "deptAirportName");
        shareData.destAirportName = getShareValue(extendsss, "destAirportName");
        shareData.deptTerminal = getShareValue(extendsss, "deptTerminal");
        shareData.destTerminal = getShareValue(extendsss, "destTerminal");
        shareData.sta = getShareValue(extendsss, "sta");
        shareData.std = getShareValue(extendsss, "std");
        shareData.deptCityCode = getShareValue(extendsss, "deptCityCode");
        shareData.destCityCode = getShareValue(extendsss, "destCityCode");
        shareData.logoRId = getShareValue(extendsss, "logoRId");
        shareData.deptAirportDes = getShareValue(extendsss, "deptAirportDes");
        shareData.destAirportDes = getShareValue(extendsss, "destAirportDes");
        shareData.airline = getShareValue(extendsss, "airline");
        shareData.screenWidth =getShareValue(extendsss, "screenWidth");
        shareData.appletData = appletData;
        // Set from extendsss on every call, independent of whether the applet path came from the
        // caller.
        shareData.sharedUrl = getShareUrl(extendsss);
        // Null when one of the shorter overloads is used.
        shareData.sharedId = shareId;

        dialog.setShareData(shareData);
    }

    /**
     * Looks under the "info" object of extendsss first. Only an empty result falls back to the
     * field on extendsss itself.
     */
    private String getShareValue(Object extendsss, String key) {
        String st = ShareTemplateUtil.getStringFromObject(extendsss, "info", key);
        if (TextUtils.isEmpty(st)){
            st = ShareTemplateUtil.getStringFromObject(extendsss, key);
        }
        return st;
    }

    public void initDataWithJson(Activity activity, String shareableFrom, Object extendsss, String json) {
        // The capture is not wrapped in try here. getScreenShotWithQrCode(Activity) already
        // returns null on failure, so the bitmap may be null.
        ShareData shareData = new ShareData(activity, shareableFrom, extendsss, ShareTools.getScreenShotWithQrCode(activity));
        // getStrFormJson searches nested objects and arrays for the key and returns "" when the
        // JSON is empty or the key is missing.
        shareData.sharedUrl = ShareTools.getStrFormJson(json, "sharedUrl");
        dialog.setShareData(shareData);
    }

    public void initDataWithUrl(Activity activity, String shareableFrom, Object extendsss, String sharedUrl) {
        ShareData shareData = new ShareData(activity, shareableFrom, extendsss, ShareTools.getScreenShotWithQrCode(activity));
        // The thumbnail is cleared explicitly, so the dialog gets only the URL and the screenshot.
        shareData.shareThumbnail = null;
        shareData.sharedUrl = sharedUrl;
        dialog.setShareData(shareData);
    }

    /**
     * h5分享接口
     *
     * @param context        宿主activity
     * @param shareableFrom  页面配置表，指定哪个页面
     * @param url            分享的链接
     * @param shareTitleStr  分享标题,为null使用默认配置，分享方式为短信和微信时，均不需要填写
     * @param shareWord      分享内容,为null使用默认配置
     * @param shareThumbnail 分享缩略图,为null使用默认配置,图片地址,短信不需要,发送到朋友圈以标题为准,发送给朋友则以摘要为准
     * @param screenShotType 是否需要截屏海报，流程分享二维码和海报
     */
    public void shareH5(Activity context, String shareableFrom, String url, String shareTitleStr, String shareWord, String shareThumbnail
            , String screenShotType) {
        //屏幕截图
        Bitmap bitmap;
        // Only the exact string "1" selects the plain screenshot; null or any other value adds the
        // QR banner below it.
        if ("1".equals(screenShotType)) {
            bitmap = ShareTools.getScreenShot(context);
        } else {
            bitmap = ShareTools.getScreenShotWithQrCode(context);
        }
        ShareData shareData = new ShareData(context, shareableFrom, null, bitmap);
        shareData.sharedUrl = url;
        shareData.shareThumbnailUrl = shareThumbnail;
        shareData.shareTitleStr = shareTitleStr;
        shareData.shareWord = shareWord;

        dialog.setShareData(shareData);
    }

    /**
     * h5分享接口
     * 传入分享图片地址修改为传入分享图片base64编码字符串
     *
     * @param context        宿主activity
     * @param shareableFrom  页面配置表，指定哪个页面
     * @param url            分享的链接
     * @param shareTitleStr  分享标题,为null使用默认配置，分享方式为短信和微信时，均不需要填写
     * @param shareWord      分享内容,为null使用默认配置
     * @param shareThumbnail 分享缩略图,为null使用默认配置,图片地址,短信不需要,发送到朋友圈以标题为准,发送给朋友则以摘要为准
     * @param screenShotType 未使用
     * @param base64Str      分享网络图片BASE64编码字符串
     */
    public void shareH5(Activity context, String shareableFrom, String url, String shareTitleStr, String shareWord, String shareThumbnail
            , String screenShotType, String base64Str) {
        Bitmap bitmap;

        // A null or malformed base64 string leaves the share bitmap null. BitmapFactory returns
        // null for bytes it cannot decode, leaving the share bitmap null. screenShotType is
        // ignored here.
        try {
            byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            bitmap = null;
        }

        ShareData shareData = new ShareData(context, shareableFrom, null, bitmap);
        shareData.sharedUrl = url;
        shareData.shareThumbnailUrl = shareThumbnail;
        shareData.shareTitleStr = shareTitleStr;
        shareData.shareWord = shareWord;

        dialog.setShareData(shareData);
    }

    /**
     * 通用型分享H5接口,必传activity和shareableFrom
     *
     * @param activity 宿主activity
     * @param webCommonShare 分享对象
     */
    public void shareCommonH5(Activity activity, WebCommonShare webCommonShare) {
        // The WebCommonShare goes to the constructor and is also stored on the field. shareFromH5
        // marks the data as coming from the H5 path.
        ShareData shareData = new ShareData(activity, webCommonShare);
        shareData.shareFromH5 = true;
        shareData.webCommonShare = webCommonShare;

        dialog.setShareData(shareData);
    }

    /**
     * Prefers shareInfo.sharedUrl and falls back to a top-level sharedUrl when the first is empty.
     */
    private String getShareUrl(Object extendsss) {
        String st = ShareTemplateUtil.getStringFromObject(extendsss, "shareInfo", "sharedUrl");
        if (TextUtils.isEmpty(st)){
            st = ShareTemplateUtil.getStringFromObject(extendsss, "sharedUrl");
        }
        return st;
    }


    /**
     * 弹出 分享框
     */
    public void showDialog() {
        // The isAdded check keeps a second call from showing a dialog that is already attached.
        // Compensation runs only when the dialog is actually shown.
        if (null != dialog && !dialog.isAdded()) {
            // 弹出 分享框 显示的代码
            dialog.show();
            shareDataCompensate();
        }
    }

    public void showRouteMapDialog() {
        if (null != dialog && !dialog.isAdded()) {
            // 弹出 分享框 显示的代码
            dialog.setRouteMapShow(true);
            dialog.show();
            shareDataCompensate();
        }
    }

    /**
     * Reads the cached "SHARE_DATA" string, defaulting to "". When it is empty the listener is
     * asked to reload it for the dialog's activity. Any exception, such as one from a listener
     * that was never set, is ignored, so this step never fails showDialog.
     */
    private void shareDataCompensate() {
        try {
            String shareJson = MMKVWrapper.getInstance().getString("SHARE_DATA", "");
            if (TextUtils.isEmpty(shareJson)){
                shareCompensateListener.compensateShareDataService(dialog.getActivity());
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public ShareBottomDialog getDialog() {
        return dialog;
    }

    /**
     * 在最顶部添加view
     *
     * @param view 自定义的view
     */
    public void addTopView(View view) {
        // Views are added to this instance's dialog, so call this before showing it.
        if (dialog != null) {
            dialog.addViewOnTop(view);
        }
    }

    /**
     * 设置分享入口的显示隐藏
     * view为不想展示的分享按钮
     */
    public void setShareButtonVisibility(Context context, String fileName, View view) {
        // Delegates to ShareTemplateUtil with the given configuration file name.
        ShareTemplateUtil.setShareIconVisiblity(context, fileName, view);
    }

    /**
     * 是否支持分享
     */
    public boolean isSupportShare(Context context, String fileName) {
        return ShareTemplateUtil.isSupportShare(context, fileName);
    }
}
