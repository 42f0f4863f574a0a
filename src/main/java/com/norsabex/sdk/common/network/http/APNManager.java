package com.norsabex.sdk.common.network.http;

import android.net.Proxy;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.params.HttpParams;

/**
 * Routes the legacy HTTP client through the access point's proxy, when the device has one.
 */
public class APNManager {

    public static void setProxy(HttpParams params) {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        if (!TextUtils.isEmpty(host) && port > 0) {
            params.setParameter(ConnRouteParams.DEFAULT_PROXY, new HttpHost(host, port));
        }
    }
}
