/*
 * Request carrying a url, headers, params, listener and tag.
 */
package com.braranor.android.lib.common.video.http.manager.common;

import java.util.Map;

public abstract class BaseRequest<L, N extends BaseRequest> extends AbsRequest<Integer, N> {

    public String url;
    public Map<String, String> headers;
    public Map<String, String> params;

    public L listener;
    public Object tag;


    /**
     * These flags are package-private and both start false.
     */
    boolean cacheEnabled = false;
    boolean forceRefresh = false;

}
