/*
 * Static setup point for the SDK's subsystem facades. Each init method first writes its string
 * argument into a matching public static field, then fetches that subsystem's singleton. For
 * network, weex and log it also calls init with the Application; for image loading and system
 * config it returns the singleton directly. The remaining static fields hold class names as
 * strings, and newInstance turns such a name into an object by reflection.
 */
package com.norsabex.sdk.common;

import android.app.Application;

import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.imageloader.IUmeImageLoader;
import com.norsabex.sdk.common.imageloader.UmeImageLoader;
import com.norsabex.sdk.common.log.IUmeLog;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.IUmeRequest;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.weex.IUmeWeex;
import com.norsabex.sdk.common.weex.UmeWeex;

public class UmeSDK {
    /**
     * Empty until initNetWork stores its request argument here; the other four empty fields below
     * are filled the same way by their own init methods.
     */
    public static String UME_SDK_REQUEST_NETWORK = "";
    public static String UME_SDK_INIT_WEEX = "";
    public static String UME_SDK_INIT_LOG = "";
    public static String UME_SDK_INIT_IMAGRLOADER = "";
    public static String UME_SDK_INIT_UMESYSTERM = "";
    /**
     * These fully qualified class names are kept as strings; each facade loads its class through
     * {@link #newInstance(String)} on first use.
     */
    public static String UME_SDK_INIT_UMEFILES = "com.braranor.android.lib.common.storage.UmeFiles";
    public static String UME_SDK_INIT_PREFERENCEDATA = "com.braranor.android.lib.common.storage.PreferenceData";
    public static String UME_SDK_INIT_REQUESTMANGER = "com.norsabex.android.umehttp.utils.UmeRequestManager";
    public static String UME_SDK_INIT_SHAREUTIL = "com.braranor.android.lib.common.umeShare.shareutil.ShareUtil";
    public static String UME_SDK_INIT_CHATHRLPER = "com.norsabex.android.msky.lib_im.storage.ChatHelper";
    public static String UME_SDK_INIT_SYSPROGRESS = "com.braranor.android.lib.common.util.SysProgress";
    public static String UME_SDK_INIT_COUNTLYHELPER = "com.braranor.android.lib.common.util.CountlyHelper";

    public static String UME_SDK_INIT_DIALOGUTIL = "com.braranor.android.lib.common.util.DialogUtil";

    public static String UME_SDK_INIT_MESSAGEDIALOG = "com.braranor.android.lib.common.util.MessageDialog";
    public static String UME_SDK_INIT_UMEROTER = "com.braranor.android.lib.common.util.UmeRouter";
    public static String UME_SDK_INIT_ACTIVITYSTACKMANAGER = "com.norsabex.android.umehttp.utils.ActivityStackManager";
    public static String UME_SDK_INIT_UPLOADFILE = "com.braranor.android.lib.common.util.UploadFileUtil";
    public static String UME_SDK_INIT_MSGDIALOGUTILS = "com.braranor.android.lib.common.util.msgdialog.MsgDialogUtils";
    public static String UME_SDK_INIT_APHOTO = "com.braranor.android.lib.common.chat.util.PhotoUtil";

    /**
     * Creates the implementation a facade names: a class with a public no-argument constructor.
     */
    public static Object newInstance(String className) {
        try {
            // Any failure, such as a missing class, a constructor that is not public, or a
            // constructor that throws, is caught here and rethrown as an IllegalStateException
            // that names the class and keeps the cause.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }

    public static IUmeRequest initNetWork(Application application, String request) {
        // The field is written before getInstance, so the facade can read the new value while it
        // is created and initialized.
        UME_SDK_REQUEST_NETWORK = request;
        return UmeNetWork.getInstance().init(application);
    }

    public static IUmeWeex initUmeWeex(Application application, String upWeex, boolean isWhitelistEnable, boolean isAndroidEnable) {
        UME_SDK_INIT_WEEX = upWeex;
        // Both flags are applied to the singleton before init runs: the local-header flag takes
        // isAndroidEnable and the whitelist flag takes isWhitelistEnable.
        return UmeWeex.getInstance().isEnableLocalHeader(isAndroidEnable).IsWhitelist(isWhitelistEnable).init(application);
    }

    public static IUmeLog initUmeLog(Application application, String UPLog) {
        UME_SDK_INIT_LOG = UPLog;
        return UmeLog.getInstance().init(application);
    }

    public static IUmeImageLoader initUmeImageLoader(Application application, String upImageLoader) {
        UME_SDK_INIT_IMAGRLOADER = upImageLoader;
        // Unlike the network, weex and log paths, no init(application) call is made here; the
        // singleton is returned as it is.
        return UmeImageLoader.getInstance();
    }

    public static IUmeSystem initUmeSystem(Application application, String upUmeSystem) {
        UME_SDK_INIT_UMESYSTERM = upUmeSystem;
        return UmeSystem.getInstance();
    }
}
