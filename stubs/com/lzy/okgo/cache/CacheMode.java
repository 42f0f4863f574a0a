// Stand-in for OkGo (com.lzy.net:okgo, not served), over okhttp3: how a request uses the response cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** No cache is read or written. */
    NO_CACHE,
    /** A good response is cached; a failed request is answered from the cache when it can. */
    REQUEST_FAILED_READ_CACHE
}
