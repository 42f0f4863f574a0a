package com.norsabex.sdk.common.network.entity;

/**
 * Request envelope sent as protostuff (version 5.0 and later): the data travels serialized in
 * requestBody instead of rparams.
 */
public class C2sBodyWrapPB extends C2sBodyWrap {
    public byte[] requestBody;

    public void setRequestBody(byte[] requestBody) {
        this.requestBody = requestBody;
    }
}
