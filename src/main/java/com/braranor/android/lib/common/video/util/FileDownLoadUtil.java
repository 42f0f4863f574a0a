package com.braranor.android.lib.common.video.util;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.braranor.android.lib.common.video.bean.DownloadTSBean;
import com.norsabex.sdk.common.log.UmeLog;

import java.util.List;

public class FileDownLoadUtil {

    private static String TAG = "FileDownLoadUtil";

    /**
     * Queues one task per entry, all sharing listenerLocal, then makes the final call with that
     * same listener. Overridden b() forwards to onComplete and a(Throwable) to onError; both are
     * skipped when listener is null. An empty list queues nothing but still makes the final call.
     */
    public static void downloadTs(List<DownloadTSBean> tsList, OnDownLoadListener listener) {
        FileDownloadListener listenerLocal = new FileDownloadListener() {
            @Override
            public final void a(int taskId, int soFarBytes) {
                UmeLog.getInstance().d(TAG,"pending......" + taskId
                        + "soFarBytes" + soFarBytes + "totalBytes");
            }

            @Override
            public final void b(int taskId, int soFarBytes) {
                UmeLog.getInstance().d(TAG,"progress......" + taskId
                        + "soFarBytes" + soFarBytes + "totalBytes");
            }

            @Override
            public final void a() {
                UmeLog.getInstance().d(TAG,"blockComplete......");
            }

            @Override
            public final void b() {

                UmeLog.getInstance().d(TAG,"completed......");
                if (listener!=null){
                    listener.onComplete();
                }
            }

            @Override
            public final void c() {
                UmeLog.getInstance().d(TAG,"paused......");
            }

            @Override
            public final void a(Throwable e) {
                UmeLog.getInstance().d(TAG,"error......");
                if (listener!=null){
                    e.getMessage();
                    listener.onError();
                }
            }

            @Override
            public final void d() {
                UmeLog.getInstance().d(TAG,"warn......");
            }
        };
        for (DownloadTSBean ts : tsList) {
            FileDownloader.a();
            FileDownloader.a(ts.url)
                    .a(ts.md5)
                    .a().a(listenerLocal).b().a();
        }
        FileDownloader.a().e().a(listenerLocal);
    }

    public static void stopAll(){
        FileDownloader.a();
        FileDownloader.b();
    }

    public interface OnDownLoadListener{
        void onError();
        void onComplete();
     }
}
