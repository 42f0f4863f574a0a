/*
 * Single-field request body holding the error code of a failed card read; it stays null until
 * setErrorCode is called.
 */
package com.tallevia.ias.app.common.entity.c2s;

import java.io.Serializable;

/**
 * eid读卡异常上报参数
 */
public class C2sEidSubmitError implements Serializable {

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
