package com.braranor.android.lib.common.video.http.manager.common;

/**
 * A download: the response body goes to directory/fileName.
 */
public class LoadingRequest extends BaseRequest<NetLoadingListener, LoadingRequest> {
    public String directory;
    public String fileName;
}
