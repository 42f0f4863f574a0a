// Stand-in for the Apache Weex SDK (not served): the HTTP adapter the engine loads bundles through.
package org.apache.weex.adapter;

import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;

import java.util.List;
import java.util.Map;

public interface IWXHttpAdapter {
    void sendRequest(WXRequest request, OnHttpListener listener);

    interface OnHttpListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpFinish(WXResponse response);
    }
}
