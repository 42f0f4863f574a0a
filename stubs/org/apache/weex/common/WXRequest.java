// Stand-in for the Apache Weex SDK (not served): a request handed to IWXHttpAdapter.
package org.apache.weex.common;

import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
    public String instanceId;
}
