/*
 * Interface that turns headers, a payload, rname, a request code and a version into raw
 * request-body bytes.
 */
package com.norsabex.sdk.common.network.builder;

import com.lzy.okgo.model.HttpHeaders;

public interface IRequestBodyBuilder {

    byte[] builder(HttpHeaders headers, Object data, String rname, String request_com_no, String version);


}
