package com.norsabex.sdk.weex.entity;

/**
 * The page's commonPay request; payType 1 goes to the new pay page with bizContent and signature.
 */
public class JsCommonPayBean {
    private int payType;
    private String bizContent;
    private String signature;

    public int getPayType() {
        return payType;
    }

    public String getBizContent() {
        return bizContent;
    }

    public String getSignature() {
        return signature;
    }
}
