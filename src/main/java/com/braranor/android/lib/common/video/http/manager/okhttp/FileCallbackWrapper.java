/*
 * Streams an OkHttp response body into directory/fileName and turns the outcome into listener
 * callbacks. parseResponse writes the body in 2048-byte chunks and posts a progress report through
 * OkHttpUtils' delivery at most every 200 ms, and also when the byte count reaches the content
 * length; speed is measured since the previous report. onFailure, onSuccess and onComplete each
 * wrap the request id, raw response and, where available, the saved file, error, HTTP code and
 * message in an OkhttpNetResponse. That response goes to the matching NetLoadingListener method,
 * and nothing is sent when getListener returns null.
 */
package com.braranor.android.lib.common.video.http.manager.okhttp;

import com.braranor.android.lib.common.video.http.manager.common.NetLoadingListener;
import com.braranor.android.lib.common.video.http.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public class FileCallbackWrapper extends AbsCallbackWrapper<NetLoadingListener, File> {


    public static final String DOWNLOAD_DIR = File.separator + "download" + File.separator;
    /**
     * 完整路径
     */
    private String directory;
    private String fileName;

    /**
     * directory is the full folder path; the listener and request id go to the superclass.
     */
    public FileCallbackWrapper(String directory, String fileName, NetLoadingListener listener, Integer requestId) {
        super(listener, requestId);
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public final File parseResponse(Response response) {
        return downloadResponse(response);
    }

    /**
     * Returns null when saveToFile throws IOException; the stack trace is printed and the
     * exception is not passed on.
     */
    private File downloadResponse(Response response) {
        File file = null;
        try {
            file = saveToFile(response);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * Creates any missing folders, then deletes an existing file of the same name before writing.
     */
    private File saveToFile(Response response) throws IOException {
        File upLoadDir = new File(directory);
        if (!upLoadDir.exists())
            upLoadDir.mkdirs();
        File fileToUpLoad = new File(upLoadDir, fileName);
        if (fileToUpLoad.exists()) {
            fileToUpLoad.delete();
        }

        int bufferSize = 2048;
        InputStream in = null;
        FileOutputStream out = null;
        byte[] buffer = new byte[bufferSize];
        int ret;
        long total = 0;
        long lastTotal = 0;
        // time starts at 0, so the first chunk read always passes the 200 ms check and gives an
        // early report.
        long time = 0;
        // Start of the current speed interval; the first interval begins with the transfer.
        long lastTime = System.currentTimeMillis();
        try {
            in = response.body().byteStream();
            // OkHttp returns -1 when the length is unknown; then total never equals it, and
            // reports come only from the 200 ms rule.
            final long totalLength = response.body().contentLength();
            out = new FileOutputStream(fileToUpLoad);

            while ((ret = in.read(buffer)) != -1) {

                total += ret;
                out.write(buffer, 0, ret);
                long curTime = System.currentTimeMillis();
                // 至少间隔 200ms 或下载完成时才回调一次进度
                if (curTime - time >= 200 || total == totalLength) {
                    // Speed is measured in milliseconds and scaled to bytes per second. A gap of
                    // 0 ms is raised to 1 to avoid dividing by zero.
                    long diffTime = curTime - lastTime;
                    if (diffTime <= 0) diffTime = 1;
                    long diffTotal = total - lastTotal;
                    // The values are copied into final locals because the Runnable reads them
                    // later on another path.
                    final long finalTotal = total;
                    // Example: 51200 bytes in 250 ms gives 51200 * 1000 / 250 = 204800 bytes/s.
                    final long speed = diffTotal * 1000 / diffTime;
                    OkHttpUtils.getInstance().delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadProgress(finalTotal, totalLength, finalTotal * 1f / (float) totalLength, speed);
                        }
                    });

                    // Resets the timer, the interval start and the byte mark, so the next speed
                    // covers only the bytes since this report.
                    time = System.currentTimeMillis();
                    lastTime = time;
                    lastTotal = total;
                }

            }
            out.flush();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileToUpLoad;
    }

    @Override
    public final void onUploadProgress(long current, long total, float progress, long speed) {
        super.onUploadProgress(current, total, progress, speed);
        NetLoadingListener listener = getListener();
        if (listener != null) {
            OkhttpNetLoading netLoading = new OkhttpNetLoading()
                    .setData(this.requestId);
            netLoading.current = current;
            netLoading.total = total;
            netLoading.progress = progress;
            netLoading.speed = speed;
        }
    }


    @Override
    public final void onDownloadProgress(long current, long total, float progress, long speed) {
        super.onDownloadProgress(current, total, progress, speed);
        NetLoadingListener listener = getListener();
        if (listener != null) {
            OkhttpNetLoading netLoading = new OkhttpNetLoading()
                    .setData(this.requestId);
            netLoading.current = current;
            netLoading.total = total;
            netLoading.progress = progress;
            netLoading.speed = speed;
        }
    }

    @Override
    public final void onFailure(boolean isSuccess, Call call, Response response, Exception e) {
        super.onFailure(isSuccess, call, response, e);
        NetLoadingListener listener = getListener();
        if (listener != null) {
            OkhttpNetResponse netResponse = new OkhttpNetResponse()
                    .setData(this.requestId);
            netResponse.success = isSuccess;
            netResponse.rawResponse = response;
            netResponse.error = e;
            // response can be null, for example when no reply arrived, so code and message are
            // copied only when it exists.
            if (response != null)
                netResponse.setCode(response.code()).message = response.message();
            listener.onFailure(netResponse);
        }
    }

    @Override
    public final void onSuccess(boolean isSuccess, File file, Response response) {
        NetLoadingListener listener = getListener();
        if (listener != null) {
            OkhttpNetResponse netResponse = new OkhttpNetResponse()
                    .setData(this.requestId);
            netResponse.extra = file;
            netResponse.success = isSuccess;
            netResponse.rawResponse = response;
            if (response != null)
                netResponse.setCode(response.code()).message = response.message();
            listener.onSuccess(netResponse);
        }
    }

    @Override
    public final void onComplete(boolean isSuccess, File file, Call call, Response response, Exception e) {
        super.onComplete(isSuccess, file, call, response, e);
        NetLoadingListener listener = getListener();
        if (listener != null) {
            OkhttpNetResponse netResponse = new OkhttpNetResponse()
                    .setData(this.requestId);
            netResponse.extra = file;
            netResponse.success = isSuccess;
            netResponse.rawResponse = response;
            netResponse.error = e;
            listener.onComplete(netResponse);
        }

    }
}
