/*
 * Result of a request, carrying the Integer request id, raw response, extra payload, message, HTTP
 * code and success flag.
 */
package com.braranor.android.lib.common.video.http.manager.common;

public abstract class BaseNetResponse<R, N extends BaseNetResponse> extends AbsNetResponse<Integer, N> {

    public R rawResponse;
    public Object extra;
    public String message;
    private int code;

    /**
     * The code field is private and only set here; returns this so a message can be set in the
     * same expression.
     */
    public final N setCode(Integer code) {
        this.code = code;
        return (N) this;
    }

    @Override
    public final N setData(Integer data) {
        return super.setData(data);
    }

    public boolean success;

}
