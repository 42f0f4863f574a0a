/*
 * Turns OkGo callbacks for CommonResponse<T> replies into a smaller set of hooks: onRequestSuccess
 * and its optional variants for results, and onRequestError for failures. Network failures arrive
 * through onError. Fresh and cached replies both go through processResponse, which checks the
 * server status, takes the payload either from the JSON presp field or by protostuff-deserializing
 * a protobuf body, and then uses the constructor flags to pick which success hooks to call. All
 * three failure paths end in handleError. When a reply carries exRpid and exRpver, a follow-up
 * post is sent, capped by a static counter that all instances share.
 */
package com.norsabex.android.umehttp;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umehttp.data.UmeRequestDataManager;
import com.norsabex.android.umehttp.utils.ConnectTools;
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

import java.lang.reflect.ParameterizedType;

public abstract class UmeJsonCallback<T> extends JsonCallback<CommonResponse<T>>{

    private static final String TAG = "UmeJsonCallback";

    /**
     * Counts follow-up posts sent by any instance over the life of the process; the shown code
     * only increments it, so once it reaches MAX_VIRTUAL_CALL no more follow-ups are sent.
     */
    private static int virtualCall;

    private static final int MAX_VIRTUAL_CALL = 32;

    /**
     * 是否需要加载弹框
     */
    private boolean needProgressDialog = true;

    /**
     * 是否需要弹出错误提示框
     */
    private boolean needHandleError = true;

    /**
     * 需要返回json字符串
     */
    private boolean needJsonString = false;

    /**
     * 需要返回pdata字符串
     */
    private boolean needPdataString = false;

    /**
     * 需要返回returnCode
     */
    private boolean needReturnMessage = false;

    /**
     * Taken from the UmeNetWork singleton at construction; it supplies the loading provider and
     * the global error handler, and each is null-checked before use.
     */
    private IUmeRequest umeRequest = UmeNetWork.getInstance();

    /**
     * Flags that the shorter constructors leave out keep their field defaults: dialog and error
     * handling on, and JSON, pdata and return-message delivery off.
     */
    public UmeJsonCallback(boolean needProgressDialog, boolean needHandleError, boolean needJsonString, boolean needPdataString) {
        this.needProgressDialog = needProgressDialog;
        this.needHandleError = needHandleError;
        this.needJsonString = needJsonString;
        this.needPdataString = needPdataString;
    }

    public UmeJsonCallback(boolean needProgressDialog, boolean needHandleError, boolean needJsonString, boolean needPdataString, boolean needReturnMessage) {
        this.needProgressDialog = needProgressDialog;
        this.needHandleError = needHandleError;
        this.needJsonString = needJsonString;
        this.needPdataString = needPdataString;
        this.needReturnMessage = needReturnMessage;
    }

    public UmeJsonCallback(boolean needProgressDialog) {
        this.needProgressDialog = needProgressDialog;
    }

    public UmeJsonCallback() {
    }

    public UmeJsonCallback(boolean needProgressDialog, boolean needHandleError) {
        this.needProgressDialog = needProgressDialog;
        this.needHandleError = needHandleError;
    }

    public UmeJsonCallback(boolean needProgressDialog, boolean needHandleError, boolean needJsonString) {
        this.needProgressDialog = needProgressDialog;
        this.needHandleError = needHandleError;
        this.needJsonString = needJsonString;
    }


    @Override
    public void onStart(Request<CommonResponse<T>, ? extends Request> request) {
        super.onStart(request);
        // Shows the loading indicator only when it was requested and a provider is registered;
        // onFinish hides it under the same condition, so the two stay paired.
        if(needProgressDialog && umeRequest.getLoadingProvider()!= null)
            umeRequest.getLoadingProvider().onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if(needProgressDialog && umeRequest.getLoadingProvider()!=null)
            umeRequest.getLoadingProvider().onFinish();
    }

    @Override
    public void onSuccess(Response<CommonResponse<T>> response) {
        processResponse(response,false);
    }

    @Override
    public void onCacheSuccess(Response<CommonResponse<T>> response) {
        super.onCacheSuccess(response);
        // Cached replies take the same path as network replies and differ only in the isFromCache
        // flag passed to the hooks.
        processResponse(response,true);
    }


    @Override
    public void onError(Response<CommonResponse<T>> response) {
        super.onError(response);

        String request = "";
        // Logging and connection-error bookkeeping are wrapped so that a null exception or raw
        // call cannot stop the error from reaching handleError; in that case request stays empty.
        try {
            ConnectTools.handleConnectionError(response.getException().toString());
            XlogUtil.logError("OkHttp_onError",response.getException().toString());
            request = response.getRawCall().request().headers().toString();
            XlogUtil.logError("OkHttp_onError",request);
        }catch (Exception e){
            XlogUtil.logErrorWithThrowable("OkHttp_onError","onError",e);
        }
        int code = response.code();
        String message;
        // Picks the user message: no raw response at all gets the network-unavailable hint, status
        // 200 gets the service-exception hint, and any other status gets the service-unavailable
        // hint.
        if(response.getRawResponse() == null){
            message = "网络不可用，请检查您的网络设置";
        }else if(code == 200){
            message = "服务异常，请稍后再试试吧";
        }else {
            message = "服务不可用，请稍后再试试吧";
        }
        UmeNetError error = new UmeNetError(1,response,code,message);
        error.setRequest(request);
        handleError(error);
    }

    private void processResponse(Response<CommonResponse<T>> response, boolean isFromCache){
        T data = null;
        S2cExBodyWrap s2cExBodyWrap = null;
        UmeNetError error = null;
        try {
            // Any reply that reaches here resets the connection retry count, even one that carries
            // a server error.
            ConnectTools.resetRetryCount();
            CommonResponse<T> resp = response.body();
            String json = Convert.toJson(resp);
            if(!HttpConstants.isPb(response.headers())){
                XlogUtil.logWithLevel("OkHttp_response", 11,json);
            }
            // Created before the check so the catch block can attach an exception to it instead of
            // building a new one; it stays null only if a step above throws.
            error = new UmeNetError(4,response);
            // With needReturnMessage set, a checked server error does not block the success path;
            // the error object is instead handed to onRequestSuccessWithReturn.
            if(!needReturnMessage && error.checked()){
                handleError(error);
            }else {
                saveTimeStamp();
                if(!HttpConstants.isPb(response.headers())){
                    if (resp.presp != null){
                        data = resp.presp.pdata;
                        s2cExBodyWrap = resp.presp.s2cExBodyWrap;
                    }
                }else{
                    // The payload class is read from the type argument of this object's direct
                    // superclass. This works only when the subclass extends UmeJsonCallback with a
                    // concrete type, as new UmeJsonCallback<Foo>(){} does; otherwise a cast throws
                    // and the catch block reports it.
                    Class clazz = (Class)((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    S2cRspBodyWrapPB s2cRspBodyWrapPB = resp.getS2cRspBodyWrapPB();
                    if(s2cRspBodyWrapPB != null){
                        if(s2cRspBodyWrapPB.getResponsebody() != null){
                            // A missing response body leaves data null, and the success hooks
                            // still run with null.
                            data = (T)ProtostuffSerialization.deserialize(s2cRspBodyWrapPB.getResponsebody(),clazz);
                        }
                        s2cExBodyWrap = s2cRspBodyWrapPB.s2cExBodyWrap;
                    }
                    XlogUtil.logWithLevel("OkHttp_response",11,resp.getString(data));
                }
                // Only one branch runs. Each calls onRequestSuccess first and then at most one
                // extra hook; needJsonString takes precedence over needPdataString, which takes
                // precedence over needReturnMessage.
                if (needJsonString){
                    onRequestSuccess(data,isFromCache);
                    onRequestSuccessWithJson(data,isFromCache,json);
                }else if (needPdataString){
                    onRequestSuccess(data,isFromCache);
                    onRequestSuccessWithPdata(data,isFromCache,Convert.toJson(data));
                }else if (needReturnMessage){
                    onRequestSuccess(data,isFromCache);
                    onRequestSuccessWithReturn(data,isFromCache,error);
                }else {
                    onRequestSuccess(data,isFromCache);
                }
            }
        }catch (Exception e){
            if(error == null){
                error = new UmeNetError(5,e);
            }else{
                error.setException(e);
            }
            handleError(error);
            XlogUtil.logErrorWithThrowable("ServerException","",e);
        }finally {
            // 服务端下发的追加请求，最多发起 MAX_VIRTUAL_CALL 次
            if(s2cExBodyWrap != null &&  s2cExBodyWrap.exRpid != null && s2cExBodyWrap.exRpver != null && virtualCall < MAX_VIRTUAL_CALL){
                // This runs in finally, so the follow-up is sent even if a hook threw. Its
                // callback shows no dialog and skips the global handler unless the error is a
                // server command. Because that callback is itself an UmeJsonCallback, its reply
                // can trigger further follow-ups, all counted against the same cap.
                virtualCall ++;
                XlogUtil.logError("ServerException", "virtualCall"+virtualCall+":"+Convert.toJson(s2cExBodyWrap));
                UmeNetWork.getInstance().post().pid(s2cExBodyWrap.exRpid).version(s2cExBodyWrap.exRpver).request(new UmeJsonCallback<Object>(false,false) {
                    @Override
                    public void onRequestSuccess(Object data, boolean cache) {
                    }
                });
            }
        }
    }

    private void saveTimeStamp() {
        long currentTimeMillis = System.currentTimeMillis();
        UmeRequestDataManager.getInstance();
        String last_req_time = UmeRequestDataManager.get("LAST_REQ_TIME", "");

        // Stores the elapsed time since the stored value: a stored 1000 and a current time of 1500
        // write LAST_REQ_COST_TIME as 500. An empty value skips the write; a non-numeric one makes
        // parseLong throw, which processResponse catches and reports as an error.
        if (!last_req_time.equals("")) {
            // 记录请求用时
            long cost = currentTimeMillis - Long.parseLong(last_req_time);
            UmeRequestDataManager.getInstance();
            UmeRequestDataManager.put("LAST_REQ_COST_TIME", String.valueOf(cost));
        }
    }


    /**
     * The global handler runs only when this callback asked for error handling or the error is a
     * server command, and only if a handler is registered; onRequestError is always called, so
     * subclasses see every failure.
     */
    private void handleError(UmeNetError error) {
        if((needHandleError || error.isServerCommand()) && umeRequest.getErrorHandler() != null){
            umeRequest.getErrorHandler().handleError(error);
        }
        onRequestError(error.getErrorCode(),error.getErrorMessage());
    }

    /**
     * Called for each successful reply before any optional With* hook; data may be null.
     */
    public abstract void onRequestSuccess(T data, boolean isFromCache);

    public void onRequestError(int code, String msg){ }

    public void onRequestSuccessWithJson(T data, boolean isFromCache, String... json){}

    public void onRequestSuccessWithPdata(T data, boolean isFromCache, String pdataJson){}

    public void onRequestSuccessWithReturn(T data, boolean isFromCache, UmeNetError error){}
}
