/*
 * These are request settings shared across sessions. init takes the Application, the API version
 * and the loading and error providers. The setters update location, session id, client uuid,
 * channel, client id and page id, and getPageId reads the page id back.
 */
package com.norsabex.sdk.common.network;

import android.app.Application;

import com.norsabex.sdk.common.network.listener.IErrorHandler;
import com.norsabex.sdk.common.network.listener.ILoadingProvider;

/**
 * Contract of the request settings shared by every request.
 */
public interface IUmeRequestManager {
    void init(Application mContext, String apiVersion, ILoadingProvider loadingProvider, IErrorHandler errorhandler);

    void setLocation(String longitude, String latitude);

    void setSid(String sid);

    void setCuuid(String cuuid);

    void setChannel(String channelID);

    void setClientId(int clientId);

    void setCurPageId(String pageID);

    String getPageId();
}
