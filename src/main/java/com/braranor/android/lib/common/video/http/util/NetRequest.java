/*
 * Starts a single file download through the shared NetExecutor and reports only its final outcome
 * to a DownloadPregressListener. The method builds a LoadingRequest carrying the url, target
 * directory and file name. It wraps an internal NetLoadingListener in a RootLoadingListener built
 * from the executor's cache, then hands url, id and destination to the executor's worker. Failure
 * is reported as onStateChanged(false) and completion as onStateChanged(true); success callbacks
 * are ignored.
 */
package com.braranor.android.lib.common.video.http.util;

import com.braranor.android.lib.common.video.http.lsn.DownloadPregressListener;
import com.braranor.android.lib.common.video.http.manager.common.BaseNetResponse;
import com.braranor.android.lib.common.video.http.manager.common.BaseRequest;
import com.braranor.android.lib.common.video.http.manager.common.LoadingRequest;
import com.braranor.android.lib.common.video.http.manager.common.NetCache;
import com.braranor.android.lib.common.video.http.manager.common.NetExecutor;
import com.braranor.android.lib.common.video.http.manager.common.NetLoadingListener;
import com.braranor.android.lib.common.video.http.manager.common.RootLoadingListener;

import java.util.HashSet;
import java.util.Set;

public class NetRequest {

    private static Object TAG = "Request";

    /**
     * Read as the requestId of each download request and passed to the worker along with the url.
     */
    private static int requestType;

    public static void download(String url,
            final String directory,//文件目录
            final String name,//文件名 最后一个/ 后面的字符串
            final DownloadPregressListener progressListener) {
        // Turns executor callbacks into the boolean state change; a null progressListener makes
        // both branches no-ops, so callers may pass null when they need no result.
        final NetLoadingListener loadingListener = new NetLoadingListener() {

            @Override
            public void onFailure(BaseNetResponse response) {
                if (progressListener != null) {
                    progressListener.onStateChanged(false);
                }
            }

            @Override
            public void onComplete(BaseNetResponse response) {
                if (progressListener != null) {
                    progressListener.onStateChanged(true);
                }
            }

            @Override
            public void onSuccess(BaseNetResponse response) {
            }
        };
        NetExecutor executor = NetExecutor.getInstance();
        int requestId = requestType;
        LoadingRequest request = new LoadingRequest();
        request.url = url;
        request.headers = null;
        request.params = null;
        request.requestId = requestId;
        request.tag = null;
        request.listener = loadingListener;
        request.directory = directory;
        request.fileName = name;
        //将请求加入Queue中
        NetCache netCache = executor.cache;
        if (request.tag != null) {//对于无tag的请求不做管理
            Set<BaseRequest> requests = netCache.requestsByTag.get(request.tag);
            if (requests == null) {
                requests = new HashSet<BaseRequest>();
                netCache.requestsByTag.put(request.tag, requests);
            }
            requests.add(request);
        }
        //发送请求
        RootLoadingListener listener = new RootLoadingListener(executor.cache, request);

        executor.worker.execute(url, requestId, listener, directory, name);
    }
}
