/*
 * Rewrites a request's host to the preferred IP held in UmeDnsManager.ipMap before passing it down
 * the OkHttp chain. It uses the same three checks as the image interceptor but does not follow
 * redirects.
 */
package com.norsabex.android.umehttp.Interceptor;

import android.text.TextUtils;

import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umehttp.constant.DnsConstants;
import com.norsabex.android.umehttp.dns.UmeDnsManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostReplaceInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String host = url.host();
        XlogUtil.logWithLevel("HostReplaceInterceptor", 11, "origin request: " + request.toString(), new Object[0]);

        UmeDnsManager dnsManager = UmeDnsManager.getInstance();
        String ip = dnsManager.ipMap.get(host);
        // If any check fails, the original request goes through untouched.
        if (TextUtils.isEmpty(ip) || !dnsManager.enabled || !DnsConstants.isImageHostAllowed(host)) {
            return chain.proceed(request);
        }

        // Only the host changes, so the scheme, port, path and query of the original URL are kept.
        HttpUrl newUrl = url.newBuilder().host(ip).build();
        Request newRequest = request.newBuilder().url(newUrl).build();
        XlogUtil.logWithLevel("HostReplaceInterceptor", 11, "new request: " + newRequest.toString(), new Object[0]);
        return chain.proceed(newRequest);
    }

}
