/*
 * This is the contract for the gateway client that UmeNetWork creates once and shares. Setup is a
 * chain of setters that each return the client: init with the Application, then session fields,
 * base URLs, switches and providers. Requests start from post or rxPost, which return a parameter
 * builder. Their overloads take an index or a base URL string, and the WithRname forms also take
 * an rname. cancelTag drops requests filed under a tag.
 */
package com.norsabex.sdk.common.network;

import android.app.Application;
import android.content.Context;

import com.norsabex.sdk.common.network.builder.IParamBuilder;
import com.norsabex.sdk.common.network.builder.IRequestBodyBuilder;
import com.norsabex.sdk.common.network.listener.CheckNetListener;
import com.norsabex.sdk.common.network.listener.IEncryptProvider;
import com.norsabex.sdk.common.network.listener.IErrorHandler;
import com.norsabex.sdk.common.network.listener.IGeoInfoProvider;
import com.norsabex.sdk.common.network.listener.ILoadingProvider;

import java.util.concurrent.ExecutorService;

/**
 * Contract of the HTTP gateway client: settings, providers and request builders.
 */
public interface IUmeRequest {
    void initOkHttpClient();

    ExecutorService getThreadPool();

    Application getContext();

    String getApiVersion();

    String getSessionId();

    String getChannelId();

    int getClientId();

    String getUuid();

    IUmeRequest init(Application context);

    IUmeRequest setApiVersion(String apiVersion);

    IUmeRequest setSessionId(String sessionId);

    IUmeRequest setChannelId(String channelId);

    IUmeRequest setClientId(int clientId);

    IUmeRequest setUuid(String uuid);

    /**
     * Each switch setter has an isNeed getter that reads it back. What a switch changes is decided
     * by the implementation.
     */
    IUmeRequest setNeedCheckNet(boolean needCheckNet);

    boolean isNeedCheckNet();

    IUmeRequest setNeedEncrypt(boolean needEncrypt);

    boolean isNeedEncrypt();

    boolean isNeedUploadLog();

    IUmeRequest setNeedUploadLog(boolean needUploadLog);

    /**
     * Setters and getters come in pairs here for the error, loading, encryption, net-check and geo
     * providers.
     */
    IUmeRequest setErrorHandler(IErrorHandler errorHandler);

    IErrorHandler getErrorHandler();

    IUmeRequest setLoadingProvider(ILoadingProvider loadingProvider);

    ILoadingProvider getLoadingProvider();

    IUmeRequest setEncryptProvider(IEncryptProvider encryptProvider);

    IEncryptProvider getEncryptProvider();

    IUmeRequest setCheckNetListener(CheckNetListener checkNetListener);

    CheckNetListener getCheckNetListener();

    IRequestBodyBuilder getRequestBodyBuilder();

    IUmeRequest setGeoInfoProvider(IGeoInfoProvider geoInfoProvider);

    IGeoInfoProvider getGeoInfoProvider();

    /**
     * The builder is raw here: callers chain pid/data/version and hand in a callback of any
     * CommonResponse type (UmeJsonCallback&lt;Foo&gt;).
     */
    <T> IParamBuilder post();

    <T> IParamBuilder post(int index);

    <T> IParamBuilder post(String baseUrl);

    <T> IParamBuilder<T> rxPost();

    <T> IParamBuilder<T> rxPost(int index);

    <T> IParamBuilder<T> rxPost(String baseUrl);

    <T> IParamBuilder<T> rxPostWithRname(String rname);

    <T> IParamBuilder<T> rxPostWithRname(int index,String rname);

    /**
     * Each server group has its own base-address setter, and each setter returns the client for
     * chaining.
     */
    IUmeRequest setBaseUrl(String baseUrl);

    IUmeRequest setBaseHighCostUrl(String baseHighCostUrl);

    IUmeRequest setBaseEventUrl(String baseEventUrl);

    IUmeRequest setBasePayUrl(String basePayUrl);

    IUmeRequest setBaseCommunityUrl(String baseCommunityUrl);

    IUmeRequest setUploadOfflineUrl(String uploadOfflineUrl);

    IUmeRequest setUploadPhotoUrl(String uploadPhotoUrl);

    IUmeRequest setUploadPicfileUrl(String uploadPicfileUrl);

    boolean clearAllCache(Context context);

    void cancelTag(String tag);
}
