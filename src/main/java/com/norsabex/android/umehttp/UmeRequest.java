/*
 * Holds the process-wide network settings behind IUmeRequest and hands out request builders. init
 * must run first: it initializes OkGo, installs an OkHttp client, loads the channel id, client id
 * and uuid from UmeRequestDataManager and creates the request body builder, so until then those
 * getters return null or zero unless set directly. The channel, client id, uuid and session id
 * setters write through to UmeRequestDataManager. Base URLs go into static HttpConstants fields
 * that are read whenever a builder is created. The post and rxPost families differ only in generic
 * type; each resolves a base URL and wraps it in a ParamBuilderExecute.
 */
package com.norsabex.android.umehttp;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.CacheManager;

import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umehttp.Interceptor.GzipRequestInterceptor;
import com.norsabex.android.umehttp.Interceptor.HostReplaceInterceptor;
import com.norsabex.android.umehttp.data.UmeRequestDataManager;
import com.norsabex.android.umehttp.lifecycle.ReqLifecycleBinder;
import com.norsabex.sdk.common.base.util.ThreadPoolUtil;
import com.norsabex.sdk.common.network.IUmeRequest;
import com.norsabex.sdk.common.network.builder.IParamBuilder;
import com.norsabex.sdk.common.network.builder.IRequestBodyBuilder;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.entity.CommonResponse;
import com.norsabex.sdk.common.network.listener.CheckNetListener;
import com.norsabex.sdk.common.network.listener.IEncryptProvider;
import com.norsabex.sdk.common.network.listener.IErrorHandler;
import com.norsabex.sdk.common.network.listener.IGeoInfoProvider;
import com.norsabex.sdk.common.network.listener.ILoadingProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UmeRequest implements IUmeRequest{

    private UmeRequestDataManager dataManager = UmeRequestDataManager.getInstance();

    // 请求时，默认检查网络状态
    private boolean needCheckNet = true;
    // 请求时，默认进行加密操作
    private boolean needEncrypt = true;

    // 网络请求时的定位接口
    private IGeoInfoProvider geoInfoProvider;

    // 是否需要上传log日志到远程服务器
    private boolean needUploadLog = false;

    /**
     * Set only by init; null before it.
     */
    private Application context;

    private String apiVersion;

    private String channelId;

    private int clientId;

    private String uuid;

    private CheckNetListener checkNetListener;

    private IErrorHandler errorHandler;

    // 自定义的加密库
    private IEncryptProvider encryptProvider;

    // 请求时默认的loading框
    private ILoadingProvider loadingProvider;

    private IRequestBodyBuilder requestBodyBuilder;

    /**
     * Obtained once at construction from ThreadPoolUtil's network pool and returned unchanged by
     * getThreadPool.
     */
    private ExecutorService threadPool = ThreadPoolUtil.getInstance().getNetThreadPool();

    /**
     * 默认超时时间 60s
     */
    private static final int DEFAULT_MILLISECONDS = 60000;

    /**
     * Builds a fresh client on each call and replaces OkGo's client, so earlier client settings
     * are dropped. Application interceptors run in the order added, gzip first and host
     * replacement second. Read, write and connect each time out after 60000 ms, that is 60 s.
     */
    @Override
    public void initOkHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new GzipRequestInterceptor());
        builder.addInterceptor(new HostReplaceInterceptor());

        builder.readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);

        OkHttpClient okHttpClient = builder.build();
        OkGo.getInstance().setOkHttpClient(okHttpClient);
    }

    @Override
    public ExecutorService getThreadPool(){
        return threadPool;
    }

    @Override
    public Application getContext() {
        return context;
    }

    @Override
    public String getApiVersion(){
        return apiVersion;
    }

    @Override
    public String getSessionId() {
        // Not cached in a field: each call reads it from UmeRequestDataManager, so a value written
        // by setSessionId is seen at once.
        return UmeRequestDataManager.getSid();
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public int getClientId() {
        return clientId;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public IUmeRequest init(Application context){
        this.context = context;
        // initOkHttpClient runs after OkGo.init, so its client is the one OkGo keeps.
        OkGo.getInstance().init(context);
        initOkHttpClient();
        UmeRequestDataManager.getInstance();
        // initChannelId runs before the reads below. Those reads load the persisted channel id
        // (empty string if absent), client id and uuid into the fields, replacing any values set
        // before init.
        UmeRequestDataManager.initChannelId(context);
        ReqLifecycleBinder.registerLifecycleCallbacks();
        // Needs the context, so getRequestBodyBuilder returns null until init has run.
        requestBodyBuilder = new RequestBodyBuilder(context);
        channelId = UmeRequestDataManager.get("channelId","");
        clientId = UmeRequestDataManager.getClientId();
        uuid = UmeRequestDataManager.getCuuid();
        return this;
    }

    @Override
    public IUmeRequest setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    @Override
    public IUmeRequest setSessionId(String sessionId) {
        // Only persisted; there is no field, and getSessionId reads the value back from storage.
        UmeRequestDataManager.put("sid",sessionId);
        return this;
    }

    @Override
    public IUmeRequest setChannelId(String channelId) {
        // Updates the field used by getChannelId and persists the value under the same key that
        // init reads, so a later init restores it.
        this.channelId = channelId;
        UmeRequestDataManager.put("channelId", channelId);
        return this;
    }

    @Override
    public IUmeRequest setClientId(int clientId) {
        // Updates the field for getClientId and persists the value; init replaces the field with
        // UmeRequestDataManager.getClientId().
        this.clientId = clientId;
        UmeRequestDataManager.put("clientId", clientId);
        return this;
    }

    @Override
    public IUmeRequest setUuid(String uuid) {
        this.uuid = uuid;
        UmeRequestDataManager.put("cUUID", uuid);
        return this;
    }

    @Override
    public IUmeRequest setNeedCheckNet(boolean needCheckNet) {
        // These flags are only stored and returned here; nothing in this class acts on them.
        this.needCheckNet = needCheckNet;
        return this;
    }

    @Override
    public boolean isNeedCheckNet() {
        return needCheckNet;
    }

    @Override
    public IUmeRequest setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
        return this;
    }

    @Override
    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    @Override
    public boolean isNeedUploadLog() {
        return needUploadLog;
    }

    @Override
    public IUmeRequest setNeedUploadLog(boolean needUploadLog) {
        this.needUploadLog = needUploadLog;
        return this;
    }


    @Override
    public IUmeRequest setErrorHandler(IErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    @Override
    public IErrorHandler getErrorHandler() {
        return errorHandler;
    }

    @Override
    public IUmeRequest setLoadingProvider(ILoadingProvider loadingProvider) {
        this.loadingProvider = loadingProvider;
        return this;
    }

    @Override
    public ILoadingProvider getLoadingProvider() {
        return loadingProvider;
    }

    @Override
    public IUmeRequest setEncryptProvider(IEncryptProvider encryptProvider) {
        this.encryptProvider = encryptProvider;
        return this;
    }

    @Override
    public IEncryptProvider getEncryptProvider() {
        return encryptProvider;
    }



    @Override
    public IUmeRequest setCheckNetListener(CheckNetListener checkNetListener) {
        this.checkNetListener = checkNetListener;
        return this;
    }

    @Override
    public CheckNetListener getCheckNetListener() {
        return checkNetListener;
    }

    @Override
    public IRequestBodyBuilder getRequestBodyBuilder() {
        return requestBodyBuilder;
    }

    @Override
    public IUmeRequest setGeoInfoProvider(IGeoInfoProvider geoInfoProvider) {
        this.geoInfoProvider = geoInfoProvider;
        return this;
    }

    @Override
    public IGeoInfoProvider getGeoInfoProvider() {
        return geoInfoProvider;
    }

    @Override
    public <T> IParamBuilder<CommonResponse<T>> post() {
        // With no index, the default index 3 maps to HttpConstants.BASE_URL in buildBaseUrl.
        int defaultIndex = 3;
        return new ParamBuilderExecute<>(buildBaseUrl(defaultIndex));
    }

    @Override
    public <T> IParamBuilder<CommonResponse<T>> post(int index) {
        String baseUrl = buildBaseUrl(index);
        return new ParamBuilderExecute<>(baseUrl);
    }

    @Override
    public <T> IParamBuilder<CommonResponse<T>> post(String baseUrl) {
        // A caller-supplied base URL is used as given, without the ?encrypt=1 suffix that
        // buildBaseUrl appends.
        return new ParamBuilderExecute<>(baseUrl);
    }

    @Override
    public <T> IParamBuilder<T> rxPost() {
        int defaultIndex = 3;
        // Builds the same kind of builder as post(); only the declared response type differs.
        return new ParamBuilderExecute<>(buildBaseUrl(defaultIndex));
    }

    @Override
    public <T> IParamBuilder<T> rxPost(int index) {
        String baseUrl = buildBaseUrl(index);
        return new ParamBuilderExecute<>(baseUrl);
    }

    @Override
    public <T> IParamBuilder<T> rxPost(String baseUrl) {
        return new ParamBuilderExecute<>(baseUrl);
    }

    @Override
    public <T> IParamBuilder<T> rxPostWithRname(String rname) {
        int defaultIndex = 3;
        // Like rxPost(), but also passes rname to the builder.
        return new ParamBuilderExecute<>(buildBaseUrl(defaultIndex),rname);
    }

    @Override
    public <T> IParamBuilder<T> rxPostWithRname(int index,String rname) {
        String baseUrl = buildBaseUrl(index);
        return new ParamBuilderExecute<>(baseUrl,rname);
    }


    @Override
    public IUmeRequest setBaseUrl(String baseUrl) {
        // Writes a static field, so the change is global and affects every builder created
        // afterwards, including those from other UmeRequest instances. Builders already created
        // keep the URL string they were given.
        HttpConstants.BASE_URL = baseUrl;
        return this;
    }

    @Override
    public IUmeRequest setBaseHighCostUrl(String baseHighCostUrl) {
        HttpConstants.BASE_URL_HIGH_COST = baseHighCostUrl;
        return this;
    }

    @Override
    public IUmeRequest setBaseEventUrl(String baseEventUrl) {
        HttpConstants.BASE_URL_EVENT = baseEventUrl;
        return this;
    }

    @Override
    public IUmeRequest setBasePayUrl(String basePayUrl) {
        HttpConstants.BASE_URL_PAY = basePayUrl;
        return this;
    }

    @Override
    public IUmeRequest setBaseCommunityUrl(String baseCommunityUrl) {
        HttpConstants.BASE_URL_COMMUNITY = baseCommunityUrl;
        return this;
    }

    @Override
    public IUmeRequest setUploadOfflineUrl(String uploadOfflineUrl) {
        HttpConstants.UPLOAD_OFFLINE_URL = uploadOfflineUrl;
        return this;
    }

    @Override
    public IUmeRequest setUploadPhotoUrl(String uploadPhotoUrl) {
        HttpConstants.UPLOAD_PHOTO = uploadPhotoUrl;
        return this;
    }

    @Override
    public IUmeRequest setUploadPicfileUrl(String uploadPicfileUrl) {
        HttpConstants.UPLOAD_PICFILE = uploadPicfileUrl;
        return this;
    }

    /**
     * Maps indexes 1 to 3 to BASE_URL, 4 to community, 5 to high-cost, 6 to event and 7 to pay,
     * then appends ?encrypt=1. The array is rebuilt on each call, so it always reads the current
     * static values. An index outside 1 to 7, such as post(0) or post(8), yields just ?encrypt=1
     * with no host, and a null static URL gives the text null?encrypt=1.
     */
    private static String buildBaseUrl(int index) {
        String baseUrl = "";
        if (index>0 && index<8){
            String[] arrays = {"",HttpConstants.BASE_URL,HttpConstants.BASE_URL,HttpConstants.BASE_URL,HttpConstants.BASE_URL_COMMUNITY,HttpConstants.BASE_URL_HIGH_COST,HttpConstants.BASE_URL_EVENT,HttpConstants.BASE_URL_PAY};
            baseUrl = arrays[index];
        }
        baseUrl += "?encrypt=1";
        XlogUtil.logInfo("+++BaseUrl+++",baseUrl);
        return baseUrl;
    }





    @Override
    public boolean clearAllCache(Context context) {
        return CacheManager.getInstance().clear();
    }

    @Override
    public void cancelTag(String tag) {
        // Cancels OkGo requests that were started with this tag.
        OkGo.getInstance().cancelTag(tag);
    }
}
