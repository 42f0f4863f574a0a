// Stand-in for the Apache Weex SDK (not served): what IWXJSExceptionAdapter is told about a failed script call.
package org.apache.weex.common;

public class WXJSExceptionInfo {
    private final String instanceId;
    private final String bundleUrl;
    private final String function;
    private final String exception;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, String function, String exception) {
        this.instanceId = instanceId;
        this.bundleUrl = bundleUrl;
        this.function = function;
        this.exception = exception;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{instanceId=" + instanceId + ", bundleUrl=" + bundleUrl
                + ", function=" + function + ", exception=" + exception + "}";
    }
}
