/*
 * Process-wide session state lives in public static fields that any code may read or overwrite.
 * Behaviour such as login, session id, auth status and toasts is left abstract for the
 * implementation that UmeSystem creates. Nothing here assigns the statics, so until something
 * does, numbers read as zero, flags as false and references as null.
 */
package com.norsabex.sdk.common.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;

/**
 * Contract of the session and system state; the implementation extends it.
 */
public abstract class IUmeSystem {
    public static Context context;
    public static Activity currentActivity;
    public static String curPageId;
    public static String lastPageId;
    public static boolean isLoginActive;
    public static boolean gotoSplashFlag;
    public static boolean processingLogout;
    public static boolean isFirstInstall;
    public static boolean isRun;
    /**
     * These stay zero until set, so code that divides by them or sizes views from them must run
     * after they are filled in.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static float density;
    public static String upgradeUrl;
    /**
     * These base addresses are null until assigned, and code that reads them earlier gets no
     * address.
     */
    public static String base_url;
    public static String base_url_community;
    public static String base_url_high_cost;
    public static String base_url_event;

    public abstract void init(Context context, boolean isRestart);

    public abstract void setVersion(String ver);

    public abstract XmlResourceParser getXmlComponents();

    public abstract void setXmlComponents(XmlResourceParser xmlComponents);

    public abstract Context getApp();

    public abstract String getSid();

    public abstract void setSid(String sid);

    public abstract String getcUUID();

    public abstract void setcUUID(String cUUID);

    public abstract long getUserid();

    public abstract String getVersion();

    public abstract String getAppVersion();

    public abstract int getClientId();

    public abstract int getAuthStatus();

    public abstract void setAuthStatus(int authStatus);

    public abstract boolean isNotLogin();

    public abstract boolean isPaid(Context context);

    public abstract void login(Context context, String errMsg);

    public abstract void logout();

    public abstract boolean isProcessingLogout();

    public abstract void setProcessingLogout(boolean processingLogout);

    public abstract void setIntent(Intent intent);

    public abstract void setComeFromClassName(String comeFromClassName);

    public abstract void showToast(String toastMsg);

    public abstract void showToast(Context context, String toastMsg);

    public abstract boolean call(String number, Context con);

    public abstract void uploadTraceLog();

    public abstract long currentTimeMillis();
}
