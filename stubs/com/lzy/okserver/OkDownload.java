// Stand-in for OkServer (com.lzy.net:okserver, not served), over okhttp3: registry and thread pool of download tasks.
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task under tag, made from request when there is none yet. */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        return INSTANCE.taskMap.computeIfAbsent(tag, t -> new DownloadTask(t, request));
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public DownloadTask removeTask(String tag) {
        return taskMap.remove(tag);
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
