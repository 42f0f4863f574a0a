// Stand-in for OkServer (com.lzy.net:okserver, not served), over okhttp3: one file download into a folder, with listeners.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import okhttp3.Call;

/**
 * Offers no pause, unlike OkServer's task; a running call is cancelled only through restart or
 * remove.
 */
public class DownloadTask implements Runnable {

    public Progress progress;

    private final Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private volatile Call call;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public void unRegister(DownloadListener listener) {
        listeners.remove(listener.tag);
    }

    /** Queues the download unless it is already waiting or running. */
    public void start() {
        // Needs no save() beforehand and writes nothing to a database; OkServer's start throws
        // unless the task was saved first.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        notify(l -> l.onStart(progress));
        OkDownload.getInstance().getExecutor().execute(this);
    }

    /** Drops what was written and downloads again from the start. */
    public void restart() {
        cancel();
        deleteFile();
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        start();
    }

    /** Stops the download, forgets the task and, if asked, deletes the file. */
    public void remove(boolean isDeleteFile) {
        cancel();
        OkDownload.getInstance().removeTask(progress.tag);
        if (isDeleteFile) {
            deleteFile();
        }
        notify(l -> l.onRemove(progress));
        listeners.clear();
    }

    @Override
    public void run() {
        progress.status = Progress.LOADING;
        try {
            call = request.getRawCall();
            // No Range header is sent, so every run downloads from byte zero; OkServer resumes
            // from the bytes already written.
            okhttp3.Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            File file = new FileConvert(progress.folder, progress.fileName, progress, p -> notify(l -> l.onProgress(p)))
                    .convertResponse(response);
            progress.status = Progress.FINISH;
            notify(l -> l.onFinish(file, progress));
        } catch (Throwable t) {
            progress.status = Progress.ERROR;
            progress.exception = t;
            notify(l -> l.onError(progress));
        }
    }

    private void cancel() {
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private void deleteFile() {
        if (progress.filePath != null) {
            new File(progress.filePath).delete();
        }
    }

    /** The listeners registered now hear the event on the main thread. */
    private void notify(Consumer<DownloadListener> event) {
        List<DownloadListener> current = new ArrayList<>(listeners.values());
        OkGo.getInstance().getDelivery().post(() -> {
            for (DownloadListener listener : current) {
                event.accept(listener);
            }
        });
    }
}
