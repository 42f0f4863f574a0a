/*
 * Serializable holder that pairs a business-content string with a signature string; each has a
 * plain getter and setter, and neither value is checked.
 */
package com.norsabex.sdk.common.base.c2s;

import java.io.Serializable;

public class C2sCommonPayNew implements Serializable {

    private String bizContent;
    private String signature;

    public String getBizContent() {
        return bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
