package com.norsabex.sdk.weex.entity;

/**
 * The number the page asks to call.
 */
public class W2cCallUp {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
