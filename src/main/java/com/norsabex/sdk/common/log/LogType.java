package com.norsabex.sdk.common.log;

/**
 * Log categories passed as the type argument of XlogUtil.logWithLevel.
 */
public enum LogType {
    // Page-to-page navigation records (AbstractActivity).
    LoganRouter(20);

    public final int type;

    LogType(int type) {
        this.type = type;
    }
}
