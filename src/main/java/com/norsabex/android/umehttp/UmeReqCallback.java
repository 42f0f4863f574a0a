package com.norsabex.android.umehttp;

import com.norsabex.sdk.common.network.IUmeRequest;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.callback.JsonCallback;
import com.norsabex.sdk.common.network.entity.CommonResponse;
import com.norsabex.sdk.common.network.strategy.BlockHintStrategy;

/**
 * Keeps its own static virtualCall, separate from UmeJsonCallback's. No callback behavior is
 * defined in this class.
 */
public abstract class UmeReqCallback<T> extends JsonCallback<CommonResponse<T>> {
    private static int virtualCall;
    BlockHintStrategy blockHintStrategy;
    boolean needHandleError;
    private IUmeRequest umeRequest = UmeNetWork.getInstance();
}
