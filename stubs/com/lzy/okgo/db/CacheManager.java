// Stand-in for OkGo (com.lzy.net:okgo, not served), over okhttp3: response cache by key (kept in memory, not in OkGo's database).
package com.lzy.okgo.db;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    private static class Entry {
        final byte[] data;
        final MediaType contentType;
        final Headers headers;
        final long time;

        Entry(byte[] data, MediaType contentType, Headers headers, long time) {
            this.data = data;
            this.contentType = contentType;
            this.headers = headers;
            this.time = time;
        }
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the body under key and returns a response that can still be read. */
    public okhttp3.Response save(String key, okhttp3.Response response) throws IOException {
        ResponseBody body = response.body();
        byte[] data = body == null ? new byte[0] : body.bytes();
        MediaType contentType = body == null ? null : body.contentType();
        entries.put(key, new Entry(data, contentType, response.headers(), System.currentTimeMillis()));
        return response.newBuilder().body(ResponseBody.create(contentType, data)).build();
    }

    /** The cached response for key, or null when there is none or it is older than cacheTime ms. */
    public okhttp3.Response get(String key, long cacheTime, okhttp3.Request request) {
        Entry entry = entries.get(key);
        if (entry == null || (cacheTime >= 0 && System.currentTimeMillis() - entry.time > cacheTime)) {
            return null;
        }
        return new okhttp3.Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .headers(entry.headers)
                .body(ResponseBody.create(entry.contentType, entry.data))
                .build();
    }

    public boolean clear() {
        entries.clear();
        return true;
    }
}
