/*
 * Collects request settings through chained setters and sends them as a POST whose raw byte body
 * comes from the shared request body builder. Setters only store values in fields or in the
 * inherited headers map. Each send method calls prepareHeaders before buildBody, so the rpid,
 * rpver, rcuuid and Content-Serialize headers are already in the map the body builder receives.
 * doRequest builds and sends on the shared thread pool and returns a tag that is bound to an
 * Activity lifecycle event once autoCancel has been called. cacheRequest builds on the calling
 * thread and does nothing when offline. doRxRequest returns an Observable that parses the response
 * with JsonConvert.
 */
package com.norsabex.android.umehttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.lzy.okgo.adapter.AdapterParam;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umehttp.dns.UmeDnsManager;
import com.norsabex.android.umehttp.lifecycle.ReqLifecycleBinder;
import com.norsabex.sdk.common.network.IUmeRequest;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.builder.IParamBuilder;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.lifecycle.ActivityEvent;
import com.norsabex.sdk.common.network.strategy.BlockHintStrategy;
import com.norsabex.sdk.common.network.utils.JsonConvert;
import com.norsabex.sdk.common.util.ActivityStackManager;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;

/**
 * 入请求参数
 */
public class ParamBuilderExecute<T> extends IParamBuilder<T> {
    private static String LOG_TAG = "ParamBuilder";
    //业务化通信公参 ========begin===============
    private Object data = null; //请求参数
    /**
     * pid and version are copied into the rpid and rpver headers and handed to the body builder
     * together with key; version also selects protobuf or JSON serialization through
     * HttpConstants.isPb.
     */
    private String pid = "";
    private String version = "1.0";
    private String key = "";
    //业务化通信公参 ========end===============

    //通信公参 ========begin===============
    private int cacheTime = 3600000; // 缓存时间 毫秒
    private String rname = "query";
    //通信公参 ========end===============

    private boolean showLoading = true;
    /**
     * Both stay null until an autoCancel overload runs, and doRequest binds its tag only when
     * activityRef is set.
     */
    private ActivityEvent lifecycleEvent = null; // 自动取消请求的生命周期事件
    private WeakReference<Activity> activityRef = null; // 请求关联的Activity
    private BlockHintStrategy blockHintStrategy = BlockHintStrategy.none();
    /**
     * Supplies the Context, the network-check settings and the body builder used by the send
     * methods.
     */
    private IUmeRequest umeRequest = UmeNetWork.getInstance();
    //线程池
    private ExecutorService threadPool = UmeNetWork.getInstance().getThreadPool();

    public ParamBuilderExecute(String pidStr) {
        super(pidStr);
        // Only rcver is written at construction; the other protocol headers are written at send
        // time so that later setter calls are reflected.
        headers.put("rcver", UmeNetWork.getInstance().getApiVersion());
    }

    public ParamBuilderExecute(String pidStr, String rname) {
        super(pidStr);
        this.rname = rname;
        headers.put("rcver", UmeNetWork.getInstance().getApiVersion());
    }

    /**
     * 请求头相关
     */
    private void prepareHeaders() {
        headers.put("rpid", pid);
        headers.put("rpver", version);
        headers.put("rcuuid", UmeNetWork.getInstance().getUuid());
        // The empty value replaces any "pb" left by an earlier send from the same builder, because
        // put replaces the value stored under the same name.
        if (HttpConstants.isPb(version)) {
            headers.put("Content-Serialize", "pb");
        } else {
            headers.put("Content-Serialize", "");
        }
        XlogUtil.logInfo(LOG_TAG, headers.toString());
    }


    /**
     * 请求失败弹框提醒策略
     */
    @Override
    public IParamBuilder<T> blockHint(BlockHintStrategy blockHintStrategy) {
        this.blockHintStrategy = blockHintStrategy;
        return this;
    }

    @Override
    public IParamBuilder<T> autoCancel(Activity activity, ActivityEvent lifecycleEvent) {
        this.activityRef = new WeakReference<>(activity);
        this.lifecycleEvent = lifecycleEvent;
        return this;
    }

    @Override
    public String request(final Callback<T> callback) {
        XlogUtil.logInfo(LOG_TAG, pid + ":request 0");
        XlogUtil.logInfo(LOG_TAG, pid + ":request 3");
        return doRequest(callback);
    }

    @Override
    public String doRequest(final Callback<T> callback) {
        // Only a UmeReqCallback receives showLoading (as needHandleError) and the hint strategy;
        // other Callback types get neither.
        if (callback instanceof UmeReqCallback) {
            UmeReqCallback umeReqCallback = (UmeReqCallback) callback;
            umeReqCallback.needHandleError = showLoading;
            umeReqCallback.blockHintStrategy = blockHintStrategy;
        }
        // The DNS resolution starts before the pool check, so it runs even when the request is
        // then dropped.
        UmeDnsManager.getInstance().startAsyncResolution();
        // With no usable pool nothing is sent and null is returned instead of a tag, so callers
        // must accept null.
        if (threadPool == null || threadPool.isShutdown()) {
            return null;
        }
        // Tag is the send time in milliseconds, "&", then pid; for example time 1234 and pid "A01"
        // give "1234&A01".
        final String tag = System.currentTimeMillis() + "&" + pid;

        if (null != activityRef) {
            // activityRef.get() can return null once the Activity has been collected, and that
            // value goes to bindTag as is.
            ReqLifecycleBinder.bindTag(activityRef.get(), tag, lifecycleEvent);
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Headers and body are built on the pool thread, so the wait inside buildBody
                // blocks a pool thread rather than the caller.
                prepareHeaders();
                ((PostRequest) ((PostRequest) upBytes(buildBody()))
                        .tag(tag)).execute(callback);
            }
        });
        // The tag is returned at once, before the queued task has run.
        return tag;
    }

    @Override
    public void cacheRequest(String cacheConfig, Callback<T> callback) {
        boolean connected = isNetworkConnected(umeRequest.getContext());
        // The listener is called whenever checking is enabled and a listener exists, whatever the
        // connectivity result above.
        if (umeRequest.isNeedCheckNet() && null != umeRequest.getCheckNetListener()) {
            umeRequest.getCheckNetListener().checkNetFail();
        }
        // 判断是否有网络
        if (!connected) {
            // When offline the method returns silently and the callback is never invoked.
            return;
        }
        String tag = System.currentTimeMillis() + "&" + pid;
        // REQUEST_FAILED_READ_CACHE tries the network first and falls back to the response cached
        // under cacheConfig, which is kept for cacheTime milliseconds.
        prepareHeaders();
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) upBytes(buildBody()))
                .tag(tag))
                .cacheKey(cacheConfig))            //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE))       //缓存模式
                .cacheTime(cacheTime))
                .execute(callback);
    }

    @Override
    public Observable<T> doRxRequest(Type converterType) {
        String tag = System.currentTimeMillis() + "&" + pid;
        AdapterParam param = new AdapterParam();
        // With isAsync false the adapter executes the call synchronously on whichever thread
        // subscribes.
        param.isAsync = false;
        prepareHeaders();
        return (Observable) ((PostRequest) ((PostRequest) ((PostRequest) upBytes(this.buildBody()))
                .tag(tag))
                .converter(new JsonConvert(converterType)))
                .adapt(param, new ObservableBody());
    }

    /**
     * 是否连接网络
     */
    @SuppressLint("MissingPermission")
    private static boolean isNetworkConnected(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        if (null == connectivityManager) {
            return false;
        }

        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        } catch (Exception e) {
            // Any failure while reading network state is logged and treated as offline.
            XlogUtil.logError("Network.isConnected", e.toString());
        }

        return false;
    }

    /**
     * 等待请求体构造器就绪后生成请求体
     */
    private byte[] buildBody() {
        RequestBodyBuilder requestBodyBuilder = (RequestBodyBuilder) umeRequest.getRequestBodyBuilder();
        // Polls every 50 ms with no upper bound, so the calling thread stays blocked until a
        // builder has been registered.
        while (requestBodyBuilder == null) {
            SystemClock.sleep(50);
            requestBodyBuilder = (RequestBodyBuilder) umeRequest.getRequestBodyBuilder();
        }

        // The result can be null, because RequestBodyBuilder.builder returns null on any
        // exception.
        return umeRequest.getRequestBodyBuilder().builder(headers, data, pid, version, key);
    }


    @Override
    public IParamBuilder autoCancel() {
        // Binds to whatever Activity is on top of the stack at the moment of this call and cancels
        // on DESTROY.
        this.activityRef = new WeakReference<>(ActivityStackManager.getInstance().getTopActivity());
        this.lifecycleEvent = ActivityEvent.DESTROY;
        return this;
    }

    @Override
    public IParamBuilder autoCancel(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.lifecycleEvent = ActivityEvent.DESTROY;
        return this;
    }

    @Override
    public IParamBuilder showLoading(boolean showLoading) {
        // Takes effect only through needHandleError when the callback is a UmeReqCallback.
        this.showLoading = showLoading;
        return this;
    }

    @Override
    public IParamBuilder cacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    @Override
    public IParamBuilder putHeader(String name, String value) {
        // Values put here under rpid, rpver, rcuuid or Content-Serialize are overwritten by
        // prepareHeaders at send time.
        headers.put(name, value);
        return this;
    }

    @Override
    public IParamBuilder rname(String rname) {
        this.rname = rname;
        return this;
    }

    @Override
    public IParamBuilder key(String key) {
        this.key = key;
        return this;
    }

    @Override
    public IParamBuilder version(String version) {
        this.version = version;
        return this;
    }

    @Override
    public IParamBuilder pid(String pid) {
        this.pid = pid;
        return this;
    }

    @Override
    public IParamBuilder data(Object data) {
        this.data = data;
        return this;
    }
}
