/*
 * Holds fixed message strings for Weex error reports and builds the JSON context attached to them:
 * session and client ids, app version, device, OS release, Weex SDK version, and the current weex
 * id read from preferences.
 */
package com.norsabex.sdk.weex;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.storage.UmePreferenceData;

import org.apache.weex.WXEnvironment;

/**
 * Weex相关错误统计Helper
 */
public class WXCountlyHelper {
    public static final String WXCheckErrorDownGrade = "校验不通过降级到H5";
    public static final String WXDownLoadErrorDownGrade = "下载不成功降级到H5";
    public static final String WXCodeErrow = "代码出错降级到H5";
    public static final String WXCheckError = "校验不通过";
    public static final String WXDownLoadError = "下载不成功";
    public static final String WXParamError = "weex参数异常";

    public static final String WXCountlyName = "Weex资源出错统计";
    public static final String WxCurrentId = "WxCurrentId";

    public static String getWeexUploadParam() {
        // Stays null if building the JSON throws, so callers must cope with a null result.
        String upload = null;
        try {
            JSONObject object = new JSONObject();
            object.put("sessionId", UmeSystem.getInstance().getSid());
            object.put("rcuuid", UmeSystem.getInstance().getcUUID());
            object.put("rcver", UmeSystem.getInstance().getAppVersion());
            // Device is the brand and model joined by a single space.
            object.put("device", Build.BRAND + ' ' + Build.MODEL);
            object.put("ostype", Build.VERSION.RELEASE);
            object.put("weexSDK", WXEnvironment.getConfig().get("weexVersion"));
            // Falls back to unknownWeexId when nothing has been stored under WxCurrentId.
            object.put("weexId", UmePreferenceData.getInstance().getMQCString(WXCountlyHelper.WxCurrentId, "unknownWeexId"));

            upload = object.toString();
        } catch (Exception e) {
            UmeLog.getInstance().e(e);
        }
        return upload;
    }
}
