/*
 * Generic envelope that pairs a status code and message with an optional data payload. Success
 * uses status 11111 with message "success", and errors use codes 10000 to 10003. The
 * String-returning helpers serialize the envelope to JSON with Convert.toJson.
 */
package com.norsabex.sdk.weex.entity;

import com.norsabex.sdk.common.network.utils.Convert;

public class C2wBase<T> {
    private int status;
    private String statusMessage;
    private T data;

    public C2wBase(T data, int status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static <P> C2wBase<P> createSuccess(P data) {
        // Status 11111 marks success; data may be null.
        return new C2wBase<P>(data, 11111, "success");
    }

    public static <P> C2wBase<P> createError(int status, String statusMessage) {
        return new C2wBase<P>(null, status, statusMessage);
    }

    public static <P> C2wBase<P> createError() {
        // Same status 10002 as createNoData, but with the message "failed" instead of "get data
        // fail".
        return new C2wBase<P>(null, 10002, "failed");
    }

    /**
     * 无权限
     *
     * @return
     */
    public static String createNoPermission() {
        return Convert.toJson(createError(10000, "no permission"));
    }

    /**
     * 用户取消
     *
     * @return
     */
    public static String createUserCancel() {
        return Convert.toJson(createError(10001, "user cancel"));
    }

    /**
     * 没有获取到数据
     *
     * @return
     */
    public static String createNoData() {
        return Convert.toJson(createError(10002, "get data fail"));
    }

    /**
     * 操作失败
     *
     * @return
     */
    public static String createActionFail() {
        return Convert.toJson(createError(10003, "action fail"));
    }

    /**
     * 无数据成功
     *
     * @return
     */
    public static String createSuccess() {
        // The null argument selects the generic createSuccess overload, so the result is a success
        // envelope with null data.
        return Convert.toJson(createSuccess(null));
    }

    @Override
    public String toString() {
        // Returns the JSON form of the envelope, the same format the String helpers produce.
        return Convert.toJson(this);
    }
}
