/*
 * Sends image requests through a stored preferred IP, following at most one redirect. The host is
 * swapped for the IP from UmeDnsManager's shared ipMap only when the manager is enabled and
 * DnsConstants.isImageHostAllowed accepts the host. If the reply is a 3xx with an absolute http
 * Location, the first response is closed. The redirect target goes through the same host check and
 * swap before it is sent once more. That second response is returned whatever its code.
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

public class GlideInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String host = url.host();
        XlogUtil.logWithLevel("GlideInterceptor", 11, "origin request: " + request.toString(), new Object[0]);

        UmeDnsManager dnsManager = UmeDnsManager.getInstance();
        String ip = dnsManager.ipMap.get(host);
        // All three checks must pass; a host missing from ipMap yields null, which
        // TextUtils.isEmpty treats as empty, so the request goes out unchanged.
        if (!TextUtils.isEmpty(ip) && dnsManager.enabled && DnsConstants.isImageHostAllowed(host)) {
            HttpUrl newUrl = url.newBuilder().host(ip).build();
            request = request.newBuilder().url(newUrl).build();
            XlogUtil.logWithLevel("GlideInterceptor", 11, "new request: " + request.toString(), new Object[0]);
        }

        Response response = chain.proceed(request);
        // Any code from 300 to 399 takes this path, not only 302.
        if (response.code() >= 300 && response.code() < 400) {
            //如果返回码为重定向，302，304，获取Location重定向到新地址
            String location = response.headers().get("Location");
            // A missing or relative Location, such as "/img/a.png", ends the handling and returns
            // the 3xx response to the caller still open.
            if (TextUtils.isEmpty(location) || !location.startsWith("http")) {
                return response;
            }
            request = request.newBuilder().url(location).build();
            url = request.url();
            host = url.host();
            XlogUtil.logWithLevel("GlideInterceptor", 11, "redirect request: " + request.toString(), new Object[0]);

            ip = dnsManager.ipMap.get(host);
            if (!TextUtils.isEmpty(ip) && dnsManager.enabled && DnsConstants.isImageHostAllowed(host)) {
                HttpUrl newUrl = url.newBuilder().host(ip).build();
                request = request.newBuilder().url(newUrl).build();
                XlogUtil.logWithLevel("GlideInterceptor", 11, "new redirect request: " + request.toString(), new Object[0]);
            }
            // The first response is closed before proceeding again, so its body and connection are
            // released before the second exchange starts.
            response.close();
            response = chain.proceed(request);
        }

        return response;
    }

}
