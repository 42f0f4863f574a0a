package com.braranor.android.lib.common.video.http.okhttputils.utils;

import android.text.TextUtils;

import com.braranor.android.lib.common.video.http.okhttputils.cache.CacheEntity;
import com.braranor.android.lib.common.video.http.okhttputils.cache.CacheMode;
import com.braranor.android.lib.common.video.http.okhttputils.model.HttpHeaders;
import com.braranor.android.lib.common.video.http.okhttputils.request.BaseRequest;

import java.util.Locale;
import java.util.StringTokenizer;

import okhttp3.Headers;

public class HeaderParser {

    /** 根据服务器端的响应头，构造缓存实体数据 */
    public static <T> CacheEntity<T> createCacheEntity(Headers headers, T data, CacheMode cacheMode, String key) {

        long localExpire;

        /*
         * 此处指定的 cacheMode 不是网络真实的 CacheMode, 真实的 CacheMode 从网络的 Headers 中解析得到
         * 例如 Cache-Control: max-age=9
         */
        if (cacheMode == CacheMode.DEFAULT) {
            long dateMillis = HttpHeaders.getDate(headers.get("Date"));  //服务器时间
            long expiresMillis = HttpHeaders.getExpiration(headers.get("Expires"));  //在此时间后过期
            //格式:Cache-Control: max-age=30000  Pragma:no-cache  Pragma:public,  Pragma:no-store,
            String cacheControl = HttpHeaders.getCacheControl(headers.get("Cache-Control"), headers.get("Pragma"));
            // With neither a cache directive nor a positive Expires time, there is nothing to base
            // an expiry on, so no entry is created.
            if (TextUtils.isEmpty(cacheControl) && expiresMillis <= 0) return null;

            long expireTime = 0;
            /* 缓存控制字段的内容优先于 Expires, 获取缓存相应的 Header */
            if (!TextUtils.isEmpty(cacheControl)) {
                //分割逗号
                StringTokenizer tokens = new StringTokenizer(cacheControl, ",");
                while ((tokens.hasMoreTokens())) {
                    // Tokens are trimmed and lower-cased so that " Max-Age=30" and "max-age=30"
                    // match alike.
                    String token = tokens.nextToken().trim().toLowerCase(Locale.getDefault());
                    if (token.equals("no-cache") || token.equals("no-store")) {
                        return null;  //服务器端指定不缓存，返回 null
                    }
                    if (token.startsWith("max-age=")) {
                        try {
                            //max-age=30000  以秒为单位
                            expireTime = Long.parseLong(token.substring(8));
                            if (expireTime <= 0) return null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            long responseMillis = System.currentTimeMillis();
            // A missing or unparsable server date falls back to local receive time, so max-age
            // counts from now.
            if (dateMillis <= 0) dateMillis = responseMillis;

            //高速缓存中响应的有效时间   expires 可以通过 max-age  初始化
            //优先级: maxAge > expiresMillis
            if (expireTime > 0) {
                // max-age is in seconds. For example, Date at 1000 ms with "max-age=30" gives 1000
                // + 30 × 1000 = 31000 ms.
                localExpire = dateMillis + expireTime * 1000;
            } else if (expiresMillis < 0) {
                localExpire = 0;
            } else {
                // This branch is reached only without a usable max-age, so the absolute Expires
                // time is used as is; a zero Expires gives 0 here too.
                localExpire = expiresMillis;
            }
        } else {
            // Non-DEFAULT modes do not parse headers; the entry is simply stamped with the current
            // time.
            localExpire = System.currentTimeMillis();
        }

        HttpHeaders cacheHeaders = new HttpHeaders();
        for (String key1 : headers.names()) {
            cacheHeaders.put(key1, headers.get(key1));  //响应头headers 添加到缓存头 cacheHeaders
        }

        //封装缓存实体数据 cacheEntity
        CacheEntity<T> cacheEntity = new CacheEntity<T>();
        cacheEntity.setKey(key);
        cacheEntity.setData(data);  //响应体,缓存内容
        cacheEntity.setLocalExpire(localExpire);
        cacheEntity.setResponseHeaders(cacheHeaders);  //缓存响应头
        return cacheEntity;
    }

    /** 根据缓存，添加额外的头 */
    public static <T> void addDefaultHeaders(BaseRequest request, CacheEntity<T> cache, CacheMode cacheMode) {
        /*
         * 此处指定的 cacheMode 不是网络真实的 CacheMode, 真实的 CacheMode 从网络的 Headers 中解析得到
         * 例如 Cache-Control: max-age=9
         * If-None-Match: "559982a8-3110"
         */
        if (cache != null && cacheMode == CacheMode.DEFAULT) {
            //这里添加 ETAG 和 Last-Modified-Date
            HttpHeaders headers = cache.getResponseHeaders();
            String eTag = headers.get("ETag");
            // A stored ETag turns the next request into a conditional one that the server can
            // answer as unchanged.
            if (eTag != null) request.headers("If-None-Match", eTag);
            long lastModified = HttpHeaders.getLastModified(headers.get("Last-Modified"));
            // The parsed Last-Modified is reformatted to GMT text; a value that is not positive is
            // skipped.
            if (lastModified > 0) request.headers("If-Modified-Since", HttpHeaders.formatMillisToGMT(lastModified));
        }
        //添加语言 系统当前Language 转 BCP47
        final String acceptLanguage = HttpHeaders.getAcceptLanguage();
        if (!TextUtils.isEmpty(acceptLanguage)) {
            // Accept-Language and User-Agent are added on every call, whether or not a cache entry
            // exists.
            request.headers("Accept-Language", acceptLanguage);
        }
        //请求有效字符串
        final String userAgent = HttpHeaders.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            request.headers("User-Agent", userAgent);
        }
    }
}
