/*
 * Sends HTTP requests from the Weex runtime over OkHttp. sendRequest first checks the host against
 * a fixed domain suffix and then against a whitelist kept per instance, and it answers a refused
 * host with a synthetic JSON error. Otherwise it puts identity values into the request's parameter
 * map, copies that map into headers, builds the body from the method and Content-Type, and
 * enqueues the call on one shared client taken from OkGo. Two static flags switch the whitelist
 * check and the identity values, and each constructor that takes them overwrites them for every
 * instance.
 */
package com.norsabex.sdk.weex;

import android.net.Uri;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.weex.module.WeexDataManager;
import com.norsabex.sdk.weex.util.WeexConvert;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;

/**
 * Weex 和H5 通用http请求Adapter
 */
public class UmeOkhttpAdapter implements IWXHttpAdapter {

    private static final String TAG = "UmeOkhttpAdapter";
    /**
     * 是否开启域名白名单,默认开启
     */
    private static boolean isWhiteList = true;
    /**
     * 是否启用请求头 rsid等,默认启用
     */
    private static boolean isEnableLocalHeader = true;

    public UmeOkhttpAdapter() {
    }

    /**
     * The assignment goes to a static field, so it also changes the behaviour of adapters created
     * earlier.
     */
    public UmeOkhttpAdapter(boolean isWhiteList) {
        this.isWhiteList = isWhiteList;
    }

    public UmeOkhttpAdapter(boolean isWhiteList, boolean isEnableLocalHeader) {
        this.isWhiteList = isWhiteList;
        this.isEnableLocalHeader = isEnableLocalHeader;
    }

    public static OkHttpClient getHttpsOkHttpClient() {
        return OkGo.getInstance().getOkHttpClient();
    }

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        // With no listener there is nowhere to deliver a result, so the request is dropped before
        // any network work.
        if (listener == null) {
            return;
        }
        String url = request.url;
        // A null URL, or a URL with no host such as a relative path, returns without calling the
        // listener at all, so no finish callback arrives.
        if (url != null) {
            UmeLog.getInstance().i(TAG, "url:" + url);
            String host = Uri.parse(url).getHost();
            if (host != null) {
                UmeLog.getInstance().i(TAG, "host:" + host);
                /**
                 * 检查域名合法性
                 * 域名以主域名结束
                 * 或者在域名白名单中存在
                 * 即为合法，可以请求
                 */
                if (isWhiteList) {
                    // Any host that ends with the suffix passes without a list lookup. The leading
                    // dot means the bare domain does not match: api.hostdomain.example passes,
                    // while hostdomain.example goes on to the whitelist.
                    if (!host.endsWith(".hostdomain.example")) {
                        // The whitelist is looked up by the Weex instance id, so different pages
                        // can allow different hosts.
                        List<String> hostList = WeexDataManager.getInstance().getHttpWhitelist(request.instanceId);
                        if (!isInWhiteList(host, hostList)) {
                            WXResponse wxResponse = new WXResponse();
                            // A refused host is reported as an ordinary 200 response whose body is
                            // the JSON error from HostIllegalResponse, so the page has to read
                            // errCode in the body rather than the status.
                            wxResponse.statusCode = "200";
                            wxResponse.originalData = HostIllegalResponse.create(host).getBytes();
                            if (listener != null) {
                                listener.onHttpFinish(wxResponse);
                            }
                            return;
                        }
                    }
                }
                // Normal Request
                listener.onHttpStart();
                Request.Builder requestBuilder = new Request.Builder().url(request.url);
                /**
                 * 增加安全校验数据
                 */
                if (request.paramMap != null && isEnableLocalHeader) {
                    request.paramMap.put("rsid", UmeSystem.getInstance().getSid());
                    request.paramMap.put("rcuuid", UmeSystem.getInstance().getcUUID());
                    request.paramMap.put("weexid", WeexDataManager.getInstance().getCurId(request.instanceId));
                }
                /**
                 * add header
                 */
                addHeader(requestBuilder, request.paramMap);
                /**
                 * add body
                 */
                Request req = addBody(requestBuilder, request);
                /**
                 * request
                 */
                request(req, listener);
            }
        }
    }

    /**
     * 检查host是否存在于白名单
     *
     * @param host
     * @return
     */
    private boolean isInWhiteList(String host, List<String> list) {
        // Uses an exact, case-sensitive equals match against the entries, and a null list rejects
        // every host the suffix rule did not accept.
        return list != null && list.contains(host);
    }
    /**
     * OKhttpClient
     * @param req
     * @param listener
     */
    private void request(Request req, final OnHttpListener listener) {
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks reach the
        // listener away from the thread that called sendRequest.
        getOkHttpClient().newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener == null) {
                    return;
                }
                WXResponse wxResponse = new WXResponse();
                // Transport failures use -1 for both the status and the error code, which keeps
                // them apart from any real HTTP status.
                wxResponse.statusCode = "-1";
                wxResponse.errorCode = "-1";
                wxResponse.errorMsg = e.getMessage();
                listener.onHttpFinish(wxResponse);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (listener == null) {
                    return;
                }
                WXResponse wxResponse = new WXResponse();
                wxResponse.statusCode = String.valueOf(response.code());
                // Headers are delivered before the body is handled, for successful and error
                // responses alike.
                listener.onHeadersReceived(response.code(), toMultimap(response.headers()));
                if (response.isSuccessful()) {
                    // Only 2xx responses have their body read; bytes() loads the whole body into
                    // memory and closes it.
                    wxResponse.originalData = response.body().bytes();
                } else {
                    wxResponse.errorCode = String.valueOf(response.code());
                    // On a non-2xx response the body is discarded and the response closed, and
                    // errorMsg holds the response's toString summary, not the body text.
                    wxResponse.errorMsg = response.toString();
                    response.close();
                }
                listener.onHttpFinish(wxResponse);
            }
        });
    }

    /**
     * Headers convert multi-map
     *
     * @param headers headers
     * @return multi-map
     */
    public Map<String, List<String>> toMultimap(Headers headers) {
        // all values are case insensitive for caller
        TreeMap<String, List<String>> mHeaders = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        // The case-insensitive TreeMap lets callers find content-type and Content-Type under the
        // same key.
        for (String name : headers.names()) {
            mHeaders.put(name, headers.values(name));
        }
        return mHeaders;
    }

    private Request addBody(Request.Builder builder, WXRequest wxRequest) {
        // A null or empty method becomes GET, and the upper-cased method is written back into the
        // WXRequest itself.
        if (TextUtils.isEmpty(wxRequest.method)) {
            wxRequest.method = "GET";
        }
        wxRequest.method = wxRequest.method.toUpperCase();
        // Only GET and HEAD fail permitsRequestBody. For POST, PUT and PATCH, OkHttp needs a
        // non-null body, so such requests need wxRequest.body set.
        if (HttpMethod.permitsRequestBody(wxRequest.method)) {
            RequestBody requestBody = null;
            if (wxRequest.body != null) {
                MediaType contentType = null;
                if (wxRequest.paramMap != null) {
                    // Content-Type comes from the same paramMap that becomes the headers. If it is
                    // absent, or MediaType.parse cannot read it, the body is labelled as UTF-8
                    // JSON.
                    String contentTypeStr = wxRequest.paramMap.get("Content-Type");
                    contentType = contentTypeStr != null ? MediaType.parse(contentTypeStr) : null;
                }
                if (contentType == null) {
                    contentType = MediaType.parse("application/json; charset=utf-8");
                }
                requestBody = RequestBody.create(contentType, wxRequest.body);
            }
            return builder.method(wxRequest.method, requestBody).build();
        } else {
            // do not add a body for a GET or HEAD
            return builder.method(wxRequest.method, null).build();
        }
    }

    private void addHeader(Request.Builder requestBuilder, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                // Each entry with a non-null name and value becomes a header, including
                // Content-Type and the identity values added in sendRequest.
                if (name != null && value != null) {
                    requestBuilder.addHeader(name, value);
                }
            }
        }
    }

    private OkHttpClient getOkHttpClient() {
        return Inner.mOkHttpClient;
    }

    /**
     * Holder class: the shared client is fetched from OkGo the first time getOkHttpClient runs,
     * not when the adapter class loads, and every adapter reuses it after that.
     */
    static class Inner {
        private static OkHttpClient mOkHttpClient = getHttpsOkHttpClient();

        private Inner() {
        }
    }

    /**
     * 开启域名白名单时,不合法的域名返回此错误信息.
     */
    static class HostIllegalResponse {

        private String statusCode;
        private String errCode;
        private String errMsg;

        private HostIllegalResponse(){}

        /**
         * Builds the body returned for refused hosts, with statusCode 200, errCode -9001 and a
         * message that names the host, then hands it to WeexConvert.toJson.
         */
        public static String create(String host){
            HostIllegalResponse response = new HostIllegalResponse();
            response.statusCode = "200";
            response.errCode = "-9001";
            response.errMsg = host+"不在合法域名列表中，请先完成域名配置";
            return WeexConvert.toJson(response);
        }
    }
}
