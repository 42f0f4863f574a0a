package com.norsabex.sdk.common.base.s2c;

import java.util.Map;

/**
 * Server's reading of a link (pid 1180001): type 1 opens the native page pageId, otherwise params "url"
 * is opened in the H5 container; params go along as extras.
 */
public class S2cSchema {
    private int errCode;
    private String errMsg;
    private String pageId;
    private int type;
    private Map<String, String> params;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getPageId() {
        return pageId;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
