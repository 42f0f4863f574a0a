/*
 * Implements IUmeRequestManager by forwarding settings to the UmeNetWork singleton. init sets the
 * API version, turns on encryption and log upload, and installs a location provider reading stored
 * coordinates, plus the caller's error handler and loading provider. The remaining setters replace
 * single values afterwards. The page id lives in a static field, so every instance shares it.
 */
package com.norsabex.android.umehttp.utils;

import android.app.Application;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.network.IUmeRequestManager;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.listener.IErrorHandler;
import com.norsabex.sdk.common.network.listener.IGeoInfoProvider;
import com.norsabex.sdk.common.network.listener.ILoadingProvider;

public class UmeRequestManager implements IUmeRequestManager {
    /**
     * Empty until setCurPageId is called; shared across all instances because it is static.
     */
    private static String pageId = "";
    @Override
    public void init(Application mContext, String apiVersion, ILoadingProvider loadingProvider, IErrorHandler errorhandler) {
        UmeNetWork.getInstance().init(mContext)
                .setApiVersion(apiVersion)//api版本号
                .setNeedEncrypt(true)//是否需要加密
                .setNeedUploadLog(true)//是否需要上传日志
                .setGeoInfoProvider(new IGeoInfoProvider() {
                    @Override
                    public String getLatitude() {
                        return MMKVWrapper.getMulti().getString("LATITUDE", "");
                    }

                    @Override
                    public String getLongitude() {
                        return MMKVWrapper.getMulti().getString("LONGITUDE", "");
                    }
                })//配置定位信息
                .setErrorHandler(errorhandler)//自定义业务域错误处理
                .setLoadingProvider(loadingProvider);//配置自定义 loading

    }

    @Override
    public void setLocation(String longitude, String latitude) {
        // Replaces the MMKV-backed provider from init with fixed values captured now; note the
        // parameter order is longitude, then latitude.
        UmeNetWork.getInstance().setGeoInfoProvider(new IGeoInfoProvider() {
            @Override
            public String getLatitude() {
                return latitude;
            }

            @Override
            public String getLongitude() {
                return longitude;
            }
        });
    }

    @Override
    public void setSid(String sid) {
        UmeNetWork.getInstance().setSessionId(sid);
    }

    @Override
    public void setCuuid(String cuuid) {
        UmeNetWork.getInstance().setUuid(cuuid);
    }

    @Override
    public void setChannel(String channelID) {
        UmeNetWork.getInstance().setChannelId(channelID);
    }

    @Override
    public void setClientId(int apiVersion) {
        UmeNetWork.getInstance().setClientId(apiVersion);
    }

    @Override
    public void setCurPageId(String pageID) {
        UmeRequestManager.pageId =pageID;
    }

    @Override
    public String getPageId() {
        return UmeRequestManager.pageId;
    }
}
