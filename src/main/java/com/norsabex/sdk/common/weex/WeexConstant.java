package com.norsabex.sdk.common.weex;

/**
 * 数据 KEY
 */
public class WeexConstant {
    public static final String WEEX_SESSION_PARAMS = "WEEX_SESSION_PARAMS";
    /**
     * IS_LOCALNETWORK below is public, static and mutable. UmeWeex.setLocalDownload clears it, and
     * the next bundle check that takes the local download sets it back.
     */
    public static final String H5_SESSION_PARAMS = "H5_SESSION_PARAMS";

    // 设置本地下载信息后置为false
    public static boolean IS_LOCALNETWORK = true;

}
