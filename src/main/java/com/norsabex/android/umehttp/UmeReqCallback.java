package com.norsabex.android.umehttp;

import com.lzy.okgo.model.Response;
import com.norsabex.sdk.common.network.IUmeRequest;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.callback.JsonCallback;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.entity.CommonResponse;
import com.norsabex.sdk.common.network.entity.UmeNetError;
import com.norsabex.sdk.common.network.strategy.BlockHintStrategy;

import java.util.Map;

/**
 * Keeps its own static virtualCall, separate from UmeJsonCallback's. It reports status codes and
 * failures only: every answer gives onStatusCode (0 on success); an error also goes to the global
 * error handler (when the builder asked for it, or for a server command), with the hints that
 * blockHintStrategy blocks left out, and then to onFailure. A cancelled request gives onCancel.
 */
public abstract class UmeReqCallback<T> extends JsonCallback<CommonResponse<T>> {
    private static int virtualCall;
    BlockHintStrategy blockHintStrategy;
    boolean needHandleError;
    private IUmeRequest umeRequest = UmeNetWork.getInstance();

    @Override
    public void onSuccess(Response<CommonResponse<T>> response) {
        UmeNetError error = new UmeNetError(4, response);
        onStatusCode(error.getErrorCode());
        if (error.checked()) {
            handleError(error);
        }
    }

    @Override
    public void onError(Response<CommonResponse<T>> response) {
        super.onError(response);
        if (response.getRawCall() != null && response.getRawCall().isCanceled()) {
            onCancel();
            return;
        }
        UmeNetError error = new UmeNetError(1, response, response.code(), HttpConstants.NETWORK_ERROR);
        onStatusCode(error.getErrorCode());
        handleError(error);
    }

    private void handleError(UmeNetError error) {
        error.setBlockHint(blockHintStrategy);
        if ((needHandleError || error.isServerCommand()) && umeRequest.getErrorHandler() != null) {
            umeRequest.getErrorHandler().handleError(error);
        }
        onFailure(error.getErrorCode(), error.getErrorMessage());
    }

    public abstract void onFailure(int statusCode, String tips);

    /**
     * Failure of a request sent with tags; the builders here send none.
     */
    public void onFailureWithTag(Map<String, Object> tag, int statusCode, String tips) {
    }

    public void onStatusCode(int statusCode) {
    }

    public void onCancel() {
    }
}
