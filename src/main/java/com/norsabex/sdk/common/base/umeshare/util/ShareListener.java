package com.norsabex.sdk.common.base.umeshare.util;

/**
 * How a share call ended.
 */
public interface ShareListener {
    void shareSuccess();

    void shareFailure(Exception e);

    void shareCancel();
}
