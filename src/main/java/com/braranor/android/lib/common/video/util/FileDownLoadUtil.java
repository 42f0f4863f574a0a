/*
 * Fetches segment files as one batch through the FileDownloader library and reports the outcome of
 * each task through OnDownLoadListener; stopAll pauses them.
 */
package com.braranor.android.lib.common.video.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.braranor.android.lib.common.video.bean.DownloadTSBean;
import com.norsabex.sdk.common.log.UmeLog;

import java.util.List;

public class FileDownLoadUtil {

    private static String TAG = "FileDownLoadUtil";

    /**
     * Queues one task per entry, all sharing listenerLocal, then makes the final call with that
     * same listener. completed forwards to onComplete and error to onError; both are skipped when
     * listener is null. An empty list queues nothing but still makes the final call.
     */
    public static void downloadTs(List<DownloadTSBean> tsList, OnDownLoadListener listener) {
        FileDownloadListener listenerLocal = new FileDownloadListener() {
            @Override
            public final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                UmeLog.getInstance().d(TAG,"pending......" + task.getId()
                        + "soFarBytes" + soFarBytes + "totalBytes" + totalBytes);
            }

            @Override
            public final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                UmeLog.getInstance().d(TAG,"progress......" + task.getId()
                        + "soFarBytes" + soFarBytes + "totalBytes" + totalBytes);
            }

            @Override
            public final void blockComplete(BaseDownloadTask task) {
                UmeLog.getInstance().d(TAG,"blockComplete......");
            }

            @Override
            public final void completed(BaseDownloadTask task) {

                UmeLog.getInstance().d(TAG,"completed......");
                // Every task shares this listener, so onComplete runs once per finished task, not
                // once for the batch.
                if (listener!=null){
                    listener.onComplete();
                }
            }

            @Override
            public final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                UmeLog.getInstance().d(TAG,"paused......");
            }

            @Override
            public final void error(BaseDownloadTask task, Throwable e) {
                UmeLog.getInstance().d(TAG,"error......" + e);
                if (listener!=null){
                    // Likewise onError runs once per failed task, and other tasks keep going.
                    e.getMessage();
                    listener.onError();
                }
            }

            @Override
            public final void warn(BaseDownloadTask task) {
                UmeLog.getInstance().d(TAG,"warn......");
            }
        };
        for (DownloadTSBean ts : tsList) {
            // Each entry downloads from ts.url to the path held in ts.md5;
            // setCallbackProgressIgnored turns off progress callbacks for the task.
            FileDownloader.getImpl().create(ts.url)
                    .setPath(ts.md5)
                    .setCallbackProgressIgnored().setListener(listenerLocal).asInQueueTask().enqueue();
        }
        // Starts every queued task bound to listenerLocal; false asks the library for parallel
        // rather than serial execution.
        FileDownloader.getImpl().start(listenerLocal, false);
    }

    public static void stopAll(){
        // Pauses every task in the FileDownloader instance, not only those queued by downloadTs.
        FileDownloader.getImpl().pauseAll();
    }

    public interface OnDownLoadListener{
        void onError();
        void onComplete();
     }
}
