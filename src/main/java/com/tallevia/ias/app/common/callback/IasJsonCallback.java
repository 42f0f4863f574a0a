/*
 * Adapts a JSON network callback, typed on CommonResponse<T>, into two simpler hooks for
 * subclasses: onRequestSuccess with the extracted data, and onRequestError with a code and
 * message. onStart and onFinish show and hide the shared loading indicator when asked. Fresh and
 * cached responses both go through processResponse, which checks the server error code and takes T
 * either from presp or by decoding the protobuf body. Transport failures, error codes and parse
 * exceptions all pass through handleError, which may notify the shared error handler and then
 * calls onRequestError.
 */
package com.tallevia.ias.app.common.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.frame.serialization.proto.impl.ProtostuffSerialization;
import com.norsabex.sdk.common.network.IUmeRequest;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.callback.JsonCallback;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.entity.CommonResponse;
import com.norsabex.sdk.common.network.entity.UmeNetError;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.network.utils.UmeRequestDataManager;
import com.norsabex.sdk.weex.util.ConnectTools;
import java.lang.reflect.ParameterizedType;

public abstract class IasJsonCallback<T> extends JsonCallback<CommonResponse<T>> {

  private static final String TAG = "UmeJsonCallback";

  /** 是否对网络错误封装处理 */
  private boolean needHandleError = true;

  /** 是否弹出全屏等待框，请求前应该做loading效果，请求后应该结束loading */
  private boolean needProgressDialog = true;

  private boolean needJsonString = false;

  private boolean needPdataString = false;

  private boolean needReturnMessage = false;

  private static final int MAX_VIRTUAL_CALL = 0x20;

  private static int virtualCall;

  /**
   * Shared network singleton that supplies an optional loading provider and error handler; either
   * may be null, so each use checks first.
   */
  private IUmeRequest umeRequest = UmeNetWork.getInstance();

  /**
   * Defaults: show the loading indicator and pass errors to the shared handler.
   */
  public IasJsonCallback() {}

  public IasJsonCallback(boolean needProgressDialog) {
    this.needProgressDialog = needProgressDialog;
  }

  public IasJsonCallback(boolean needProgressDialog, boolean needHandleError) {
    this.needProgressDialog = needProgressDialog;
    this.needHandleError = needHandleError;
  }

  public IasJsonCallback(
      boolean needProgressDialog, boolean needHandleError, boolean needJsonString) {
    this.needProgressDialog = needProgressDialog;
    this.needHandleError = needHandleError;
    this.needJsonString = needJsonString;
  }

  public IasJsonCallback(
      boolean needProgressDialog,
      boolean needHandleError,
      boolean needJsonString,
      boolean needPdataString) {
    this.needProgressDialog = needProgressDialog;
    this.needHandleError = needHandleError;
    this.needJsonString = needJsonString;
    this.needPdataString = needPdataString;
  }

  public IasJsonCallback(
      boolean needProgressDialog,
      boolean needHandleError,
      boolean needJsonString,
      boolean needPdataString,
      boolean needReturnMessage) {
    this.needProgressDialog = needProgressDialog;
    this.needHandleError = needHandleError;
    this.needJsonString = needJsonString;
    this.needPdataString = needPdataString;
    this.needReturnMessage = needReturnMessage;
  }

  @Override
  public void onStart(Request<CommonResponse<T>, ? extends Request> request) {
    super.onStart(request);
    // The indicator is started only when needProgressDialog is set, matching onFinish, so a
    // callback built without it never touches the shared indicator.
    if (needProgressDialog && umeRequest.getLoadingProvider() != null) {
      umeRequest.getLoadingProvider().onStart();
    }
  }

  @Override
  public void onFinish() {
    super.onFinish();
    if (needProgressDialog && umeRequest.getLoadingProvider() != null) {
      umeRequest.getLoadingProvider().onFinish();
    }
  }

  @Override
  public void onSuccess(Response<CommonResponse<T>> response) {
    processResponse(response, false);
  }

  @Override
  public void onCacheSuccess(Response<CommonResponse<T>> response) {
    super.onCacheSuccess(response);
    // Cached responses go through the same checks, with isCache true passed on to
    // onRequestSuccess.
    processResponse(response, true);
  }

  @Override
  public void onError(Response<CommonResponse<T>> response) {
    super.onError(response);
    String request = "";
    // Logging is wrapped so that a missing exception or raw call cannot stop the error from being
    // delivered; request then stays empty.
    try {
      ConnectTools.initOkHttpClient(response.getException().toString());
      XlogUtil.logError("OkHttp_onError", response.getException().toString());
      request = response.getRawCall().request().headers().toString();
      XlogUtil.logError("OkHttp_onError", request);
    } catch (Exception e) {
      XlogUtil.logErrorWithThrowable("OkHttp_onError", "onError", e);
    }
    int responseCode = response.code();
    String errorMessage = "";
    // No raw response means the network was unreachable. A raw response with code 200 that still
    // failed gets the service-exception text. Any other code, for example 503, gets the
    // service-unavailable text.
    if (response.getRawResponse() == null) {
      errorMessage = "网络不可用，请检查您的网络设置";
    } else if (responseCode == 200) {
      errorMessage = "服务异常，请稍后再试试吧";
    } else {
      errorMessage = "服务不可用，请稍后再试试吧";
    }
    UmeNetError error = new UmeNetError(1, response, responseCode, errorMessage);
    error.setRequest(request);
    handleError(error);
  }

  private void processResponse(Response<CommonResponse<T>> response, boolean isCache) {
    UmeNetError error = null;
    try {
      ConnectTools.initdata();

      CommonResponse<T> body = response.body();
      // Protobuf responses are not logged as JSON, and their payload is decoded below rather than
      // read from presp.
      boolean isPb = HttpConstants.isPb(response.headers());
      String jsonContent = Convert.toJson(body);
      if (!isPb) {
        XlogUtil.logWithLevel("OkHttp_response", 11, jsonContent, new Object[0]);
      }

      // 检查返回错误码，如果是错误则交给错误处理
      error = new UmeNetError(4, response);
      if (error.getErrorCode() != 0) {
        handleError(error);
      } else {
        // The data is in presp for JSON, and in protobuf bytes of the class T for pb.
        T data = body.presp == null ? null : body.presp.pdata;
        if (isPb && body.getS2cRspBodyWrapPB() != null
            && body.getS2cRspBodyWrapPB().getResponsebody() != null) {
          // The data class is read from the generic superclass. This only works when the callback
          // is a subclass declared with a concrete T, such as new IasJsonCallback<Foo>() {};
          // otherwise the cast throws and the catch below reports an error.
          Class<T> dataClass =
              (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
          data = ProtostuffSerialization.deserialize(body.getS2cRspBodyWrapPB().getResponsebody(), dataClass);
        }
        onRequestSuccess(data, isCache);
      }
    } catch (Exception e) {
      // Any exception thrown here, including one from onRequestSuccess, is reported through
      // handleError. The error built from the response is reused when it exists; otherwise a
      // generic service error is created.
      if (error == null) {
        error = new UmeNetError(1, response, response.code(), "服务异常，请稍后再试试吧");
      }
      handleError(error);
      XlogUtil.logErrorWithThrowable("ServerException", "", e);
      return;
    }
  }

  private void saveTimeStamp() {
    long currTimeMillis = System.currentTimeMillis();

    String lastReqTime = UmeRequestDataManager.getInstance().getLastReqTime();
    if (!lastReqTime.equals("")) {
      long costTime = currTimeMillis - Long.parseLong(lastReqTime);
      UmeRequestDataManager.getInstance().saveLastReqCostTime(String.valueOf(costTime));
    }
  }

  /** 错误处理：需要时交给错误处理器，并回调onRequestError */
  private void handleError(UmeNetError error) {
    // With needHandleError false, only errors the server marks as commands reach the shared
    // handler. onRequestError is called in every case.
    if ((needHandleError || error.isServerCommand()) && umeRequest.getErrorHandler() != null) {
      umeRequest.getErrorHandler().handleError(error);
    }
    onRequestError(error.getErrorCode(), error.getErrorMessage());
  }

  /**
   * 请求成功回调
   *
   * @param response 服务端返回的POJO对象
   */
  public abstract void onRequestSuccess(T response, boolean isCache);

  /**
   * 请求成功回调，返回原始的json串
   *
   * @param response 服务端返回的POJO对象
   * @param jsonValues 服务器返回对象的json串
   */
  public void onRequestSuccessWithJson(T response, boolean isCache, String... jsonValues) {}

  public void onRequestSuccessWithPdata(T response, boolean isCache, String jsonValues) {}

  public void onRequestSuccessWithReturn(T response, boolean isCache, UmeNetError jsonValues) {}

  /**
   * 请求失败回调，返回错误码和错误消息
   *
   * @param errorCode 错误码
   * @param errorMessage 错误信息
   */
  public void onRequestError(int errorCode, String errorMessage) {}
}
