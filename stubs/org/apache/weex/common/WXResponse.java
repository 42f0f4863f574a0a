// Stand-in for the Apache Weex SDK (not served): the answer IWXHttpAdapter hands back.
package org.apache.weex.common;

public class WXResponse {
    public String statusCode;
    public String errorCode;
    public String errorMsg;
    public byte[] originalData;
}
