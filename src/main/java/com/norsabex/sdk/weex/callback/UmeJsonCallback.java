/*
 * Turns OkGo callbacks that carry a CommonResponse<T> into simpler onRequestSuccess and
 * onRequestError hooks for subclasses. When needProgressDialog is set, onStart and onFinish drive
 * the loading provider of the shared UmeNetWork instance. Live and cached successes both go
 * through processResponse, which checks for a server error and records the request cost time. It
 * then takes the payload either from the JSON presp or by Protostuff-deserializing the PB body
 * into the subclass's type argument. Transport failures and processing failures both end in
 * handleError, and a static counter shared by every instance limits extension-info logging to 32
 * entries.
 */
package com.norsabex.sdk.weex.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.frame.serialization.proto.impl.ProtostuffSerialization;
import com.norsabex.sdk.common.network.IUmeRequest;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.callback.JsonCallback;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.entity.CommonResponse;
import com.norsabex.sdk.common.network.entity.S2cExBodyWrap;
import com.norsabex.sdk.common.network.entity.S2cRspBodyWrapPB;
import com.norsabex.sdk.common.network.entity.UmeNetError;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.network.utils.UmeRequestDataManager;
import com.norsabex.sdk.weex.util.ConnectTools;

import java.lang.reflect.ParameterizedType;

public abstract class UmeJsonCallback<T> extends JsonCallback<CommonResponse<T>> {
    /**
     * Upper bound for virtualCall, checked in the finally block of processResponse.
     */
    private static final int MAX_VIRTUAL_CALL = 32;
    private static final String TAG = "UmeJsonCallback";
    /**
     * Static, so the count is shared by every callback instance, and this class never resets it;
     * after 32 logged responses no further extension info is written.
     */
    private static int virtualCall = 0;
    /**
     * When false, errors still reach onRequestError, but they go to the global error handler only
     * if UmeNetError reports a server command.
     */
    private boolean needHandleError = true;
    private boolean needProgressDialog = true;
    /**
     * needJsonString, needPdataString and needReturnMessage are tested in that order after
     * onRequestSuccess, so only the first one that is true gets its extra hook.
     */
    private boolean needJsonString = false;
    private boolean needPdataString = false;
    /**
     * Also turns off the early error check in processResponse, so a type-4 UmeNetError is handed
     * to onRequestSuccessWithReturn instead of going to handleError.
     */
    private boolean needReturnMessage = false;
    /**
     * Set by every constructor from UmeNetWork.getInstance(); it supplies the loading provider and
     * the error handler.
     */
    private IUmeRequest umeRequest;

    /**
     * Defaults: loading indicator and error handling on, all extra success hooks off.
     */
    public UmeJsonCallback() {
        umeRequest = UmeNetWork.getInstance();
    }

    public UmeJsonCallback(boolean needProgressDialog) {
        this.needProgressDialog = needProgressDialog;
        umeRequest = UmeNetWork.getInstance();
    }

    public UmeJsonCallback(boolean needProgressDialog, boolean needHandleError) {
        this.needProgressDialog = needProgressDialog;
        this.needHandleError = needHandleError;
        umeRequest = UmeNetWork.getInstance();
    }

    public UmeJsonCallback(boolean needProgressDialog, boolean needHandleError, boolean needJsonString) {
        this.needProgressDialog = needProgressDialog;
        this.needHandleError = needHandleError;
        this.needJsonString = needJsonString;
        umeRequest = UmeNetWork.getInstance();
    }

    public UmeJsonCallback(boolean needProgressDialog, boolean needHandleError, boolean needJsonString, boolean needPdataString) {
        this.needProgressDialog = needProgressDialog;
        this.needHandleError = needHandleError;
        this.needJsonString = needJsonString;
        this.needPdataString = needPdataString;
        umeRequest = UmeNetWork.getInstance();
    }

    public UmeJsonCallback(boolean needProgressDialog, boolean needHandleError, boolean needJsonString, boolean needPdataString, boolean needReturnMessage) {
        this.needProgressDialog = needProgressDialog;
        this.needHandleError = needHandleError;
        this.needJsonString = needJsonString;
        this.needPdataString = needPdataString;
        this.needReturnMessage = needReturnMessage;
        umeRequest = UmeNetWork.getInstance();
    }

    /**
     * super runs first, then the loading indicator is shown, but only if a provider is registered.
     */
    @Override
    public void onStart(Request<CommonResponse<T>, ? extends Request> request) {
        super.onStart(request);
        if (needProgressDialog && umeRequest.getLoadingProvider() != null) {
            umeRequest.getLoadingProvider().onStart();
        }
    }

    /**
     * Mirrors onStart, so the indicator is closed only when this callback opened it.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        if (needProgressDialog && umeRequest.getLoadingProvider() != null) {
            umeRequest.getLoadingProvider().onFinish();
        }
    }

    /**
     * Live network result, so fromCache is false.
     */
    @Override
    public void onSuccess(Response<CommonResponse<T>> response) {
        processResponse(response, false);

    }

    /**
     * Cached results run the same processing as live ones, with fromCache set to true.
     */
    @Override
    public void onCacheSuccess(Response<CommonResponse<T>> response) {
        super.onCacheSuccess(response);
        processResponse(response, true);
    }

    /**
     * Chooses a message by failure kind: a raw response with code 200 means the service failed; a
     * raw response with any other code means the service is unavailable; no raw response means the
     * network is unavailable.
     */
    @Override
    public void onError(Response<CommonResponse<T>> response) {
        super.onError(response);
        String headerReqId = "";
        // Logging and ConnectTools.initOkHttpClient are wrapped so that a failure here, such as a
        // null exception or raw call throwing NullPointerException, still lets the error be
        // reported below.
        try {
            ConnectTools.initOkHttpClient(response.getException().toString());
            XlogUtil.logError("OkHttp_onError", response.getException().toString());
            // The whole header text of the request is kept and attached to the error by
            // setRequest; it stays empty if an earlier step threw.
            headerReqId = response.getRawCall().request().headers().toString();
            XlogUtil.logError("OkHttp_onError", headerReqId);
        } catch (Exception e) {
            XlogUtil.logErrorWithThrowable("OkHttp_onError", "onError", e);
        }
        int errorCode = response.code();
        String errorMessage;
        if (response.getRawResponse() != null) {
            if (errorCode == 200)
                errorMessage = "服务异常，请稍后再试试吧";
            else
                errorMessage = "服务不可用，请稍后再试试吧";
        } else {
            errorMessage = "网络不可用，请检查您的网络设置";
        }
        // Type 1 marks a transport-level error built from the failed response.
        UmeNetError umkException = new UmeNetError(1, response, errorCode, errorMessage);
        umkException.setRequest(headerReqId);
        handleError(umkException);
    }

    /**
     * 处理加载的数据
     *
     * @param response
     * @param fromCache
     */
    private void processResponse(Response<CommonResponse<T>> response, boolean fromCache) {
        // Declared outside the try so the finally block can still log extension info after a
        // failure later in processing.
        S2cExBodyWrap s2cExBodyWrap = null;
        T body = null;
        // Kept outside the try so the catch can attach the exception to the type-4 error once it
        // exists.
        UmeNetError umkException = null;
        try {
            ConnectTools.initdata();
            CommonResponse<T> commonResponse = response.body();
            String responsebody = Convert.toJson(commonResponse);
            // Selects the decode path: a JSON body is logged at once, a PB body only after it is
            // deserialized.
            boolean isPB = HttpConstants.isPb(response.headers());
            if (!isPB) {
                XlogUtil.logWithLevel("OkHttp_response", 11, responsebody, new Object[0]);
            }
            // If checked() is true and needReturnMessage is off, the error is reported and no
            // success hook runs; the finally block then logs nothing because s2cExBodyWrap is
            // still null.
            umkException = new UmeNetError(4, response);
            if (!needReturnMessage && umkException.checked()) {
                handleError(umkException);
                return;
            }
            // Runs only for responses that passed the error check, so rejected responses record no
            // cost time.
            saveTimeStamp();

            if (!isPB) {
                // With no presp, body stays null and onRequestSuccess receives null.
                if (commonResponse.presp != null) {
                    body = commonResponse.presp.pdata;
                    s2cExBodyWrap = commonResponse.presp.s2cExBodyWrap;
                }
            } else {
                // 获取children的范型参数
                Class<T> childrenClass = (Class<T>)
                        (((ParameterizedType) (this.getClass().getGenericSuperclass()))
                                .getActualTypeArguments()[0]);
                // The childrenClass lookup above reads T from the direct generic superclass of the
                // runtime class, so the subclass must extend UmeJsonCallback<Foo> directly with a
                // concrete Foo. Otherwise the cast throws, and the catch reports a processing
                // error.
                S2cRspBodyWrapPB s2cRspBodyWrapPB = commonResponse.getS2cRspBodyWrapPB();
                if (s2cRspBodyWrapPB != null) {
                    if (s2cRspBodyWrapPB.getResponsebody() != null) {
                        // With no response body, body stays null instead of being deserialized.
                        body = ProtostuffSerialization.deserialize(s2cRspBodyWrapPB.getResponsebody(), childrenClass);
                    }
                    s2cExBodyWrap = s2cRspBodyWrapPB.s2cExBodyWrap;
                }
                XlogUtil.logWithLevel("OkHttp_response", 11, commonResponse.getString(body), new Object[0]);
            }
            // onRequestSuccess always runs first; if needJsonString and needReturnMessage are both
            // true, only onRequestSuccessWithJson follows it.
            if (needJsonString) {
                onRequestSuccess(body, fromCache);
                // responsebody is the JSON of the whole CommonResponse, not just the payload.
                onRequestSuccessWithJson(body, fromCache, responsebody);
            } else if (needPdataString) {
                onRequestSuccess(body, fromCache);
                // Passes the payload re-serialized to JSON.
                onRequestSuccessWithPdata(body, fromCache, Convert.toJson(body));
            } else if (needReturnMessage) {
                onRequestSuccess(body, fromCache);
                onRequestSuccessWithReturn(body, fromCache, umkException);
            } else {
                onRequestSuccess(body, fromCache);
            }
        } catch (Exception e) {
            // An exception thrown before the type-4 error exists becomes a new type-5 error. Later
            // ones, including exceptions from a subclass's success hook, are attached to the
            // existing error, so onRequestError can follow onRequestSuccess.
            if (umkException == null) {
                umkException = new UmeNetError(5, e);
            } else {
                umkException.setException(e);
            }
            handleError(umkException);
            XlogUtil.logErrorWithThrowable("ServerException", "", e);
        } finally {
            // 记录带扩展信息的响应，最多记录 MAX_VIRTUAL_CALL 次
            if (s2cExBodyWrap != null && s2cExBodyWrap.exRpid != null && s2cExBodyWrap.exRpver != null && virtualCall < MAX_VIRTUAL_CALL) {
                virtualCall++;
                XlogUtil.logError("ServerException", "virtualCall" + virtualCall + ":" + Convert.toJson(s2cExBodyWrap));
            }
        }
    }

    /**
     * Stores the elapsed milliseconds since the recorded request start; for example, a start of
     * "1000" and a current time of 1250 saves "250". It skips when the stored start is blank, and
     * a non-numeric start throws into the catch of processResponse.
     */
    private void saveTimeStamp() {
        long endTime = System.currentTimeMillis();
        String startTime = UmeRequestDataManager.getInstance().getLastReqTime();
        if (!startTime.equals("")) {
            long costTime = endTime - Long.parseLong(startTime);
            UmeRequestDataManager.getInstance().saveLastReqCostTime(String.valueOf(costTime));
        }
    }

    /**
     * 错误处理
     *
     * @param umkException
     */
    private void handleError(UmeNetError umkException) {
        // The global handler runs only when error handling is enabled or the error is a server
        // command, and only if a handler is registered; onRequestError runs in every case.
        if ((needHandleError || umkException.isServerCommand()) && umeRequest.getErrorHandler() != null) {
            umeRequest.getErrorHandler().handleError(umkException);
        }
        onRequestError(umkException.getErrorCode(), umkException.getErrorMessage());
    }

    /**
     * 服务器原始数据
     *
     * @param body
     * @param fromCache
     * @param results
     */
    public void onRequestSuccessWithJson(T body, boolean fromCache, String... results) {

    }

    /**
     * 带回pdata字符串
     *
     * @param body
     * @param fromCache
     * @param pdata
     */
    public void onRequestSuccessWithPdata(T body, boolean fromCache, String pdata) {

    }

    /**
     * 返回异常信息
     *
     * @param body
     * @param fromCache
     * @param umkException
     */
    public void onRequestSuccessWithReturn(T body, boolean fromCache, UmeNetError umkException) {

    }

    /**
     * 请求成功后的回调，重要！！！
     *
     * @param body
     * @param fromCache
     */
    public abstract void onRequestSuccess(T body, boolean fromCache);

    /**
     * 请求错误后的回调，重要！！！
     *
     * @param errorCode
     * @param errorMessage
     */
    public void onRequestError(int errorCode, String errorMessage) {

    }
}
