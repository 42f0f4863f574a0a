/*
 * This is the contract for the logger that UmeLog creates. init returns the logger so calls can
 * chain, and the i, d, w, e, debug and error overloads write entries by tag. The upload methods
 * send stored logs for a date range, a list of dates or everything.
 */
package com.norsabex.sdk.common.log;

import android.content.Context;

import java.util.List;

/**
 * Contract of the app log.
 */
public interface IUmeLog {
    IUmeLog init(Context context);

    void i(String tag, String message);

    void d(String tag, String message);

    void w(String tag, String message);

    void e(String tag, Throwable e);

    void e(String tag, String msg);

    void e(Exception exceptionstr);

    void debug(String tag, String message);

    void debug(String tag, int value);

    void debug(String tag, boolean value);

    void debug(String tag, long value);

    void error(String tag, String message, Throwable e);

    void error(String tag, Throwable e);

    void error(String tag, String message);

    void error(String tag, int value);

    void error(String tag, boolean value);

    void error(String tag, long value);

    /**
     * NetHelper.uploadNetworkError sends each failed request here as a string.
     */
    void recordErrorEvent(String errorinfo);

    void upload(String message, Exception exceptionstr);

    void uploadLoganByCommand(String beginDate, String endDate, String token);

    void uploadLogan(List<String> date, String token, String logName);

    void uploadLoganAll(String token, String logName);

    boolean getEnabled();
}
