/*
 * Runs one HLS video download at a time: it fetches and parses the playlist header through
 * M3u8DownLoad, then hands the segments to M3u8TSDownload. Each stage is reported to a single
 * M3u8DownloadListener on the handler's thread. The downloading flag and currentUrl are the shared
 * state, and stopDownload clears the flag and detaches the header and segment listeners so late
 * callbacks from an abandoned job are dropped. download checks on a background executor whether
 * the video is already complete before replacing the running job, and downloadNext is scheduled
 * after a reported success or failure. The currentCount codes sent are 1 for start, 3 for segment
 * progress, 5 for failure and 6 for completion.
 */
package com.braranor.android.lib.common.video.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braranor.android.lib.common.video.bean.M3u8Bean;
import com.braranor.android.lib.common.video.bean.M3u8Progress;
import com.braranor.android.lib.common.video.player.UmePlayerApp;
import com.braranor.android.lib.common.video.util.VideoFileUtil;
import com.braranor.android.lib.common.video.util.VideoPlayerUtil;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.sdk.common.video.manager.ExecutorManager;

import java.util.LinkedList;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Public queue; downloadNext takes from its head only while no download runs.
     */
    public LinkedList<String> pendingUrls = new LinkedList<>();
    public M3u8DownloadListener listener;
    private M3u8DownLoad m3u8DownLoad = new M3u8DownLoad();
    private M3u8TSDownload tsDownload = new M3u8TSDownload();
    public String currentUrl;
    /**
     * Set to the current wall-clock millis each time download replaces the running job.
     */
    public static long lastDownloadTime;

    /**
     * True from startDownload until stopDownload; M3u8DownLoad also reads it and drops a header
     * request without callback when it is false.
     */
    public boolean downloading;
    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Created when the singleton is built, so callbacks are posted to the looper of whichever
     * thread first initializes this class.
     */
    Handler handler = new Handler(Looper.myLooper());
    /**
     * 下载队列中的下一个
     */
    public void downloadNext() {
        // Skipped while a job runs; the next url starts with a delay of 0.
        if (!downloading && pendingUrls.size() > 0) {
            startDownload(pendingUrls.removeFirst(), 0);
        }
    }

    public void download(final String url, long time) {
        // Negative delays are clamped, e.g. -500 becomes 0.
        final long delay = time < 0 ? 0 : time;
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                XlogUtil.logDebug("downProcess", "DownloadManager内 判断   isAllDownload");
                boolean allDownload = false;
                // A finished mp4 counts as complete, and so does a cached header whose directory
                // holds one file per segment plus one for the header: for 10 segments that means
                // 11 or more files.
                if (VideoFileUtil.fileExists(VideoFileUtil.getMp4Path(url))) {
                    allDownload = true;
                } else {
                    M3u8Bean bean = M3u8DownLoad.buildBean(url);
                    if (bean != null && VideoFileUtil.fileExists(bean.getFilePath())) {
                        int count = bean.tsList.size() + 1;
                        int fileCount = VideoFileUtil.countFiles(bean.directory);
                        if (fileCount >= count) {
                            allDownload = true;
                        }
                    }
                }
                // Already complete: returns without stopping the current job or notifying the
                // listener.
                if (allDownload) {
                    return;
                }

                // Stops any running job before starting the new url, so a call replaces the
                // current download rather than queueing behind it.
                stopDownload();
                DownloadManager.lastDownloadTime = System.currentTimeMillis();
                startDownload(url, delay);
            }
        });
    }

    /**
     * 1 下载m3u8头
     * 2 解析m3u8
     * 3 下载ts
     */
    public void startDownload(final String url, final long delay) {
        // An existing mp4 short-circuits to a completion report without touching the downloading
        // flag.
        if (VideoFileUtil.fileExists(VideoFileUtil.getMp4Path(url))) {
            notifyCompleted(url);
            return;
        }
        notifyStart(url);
        // Must be set before the header request, since M3u8DownLoad.startDownload returns without
        // any callback when this flag is false.
        downloading = true;
        currentUrl = url;
        m3u8DownLoad.startDownload(url, new M3u8DownLoad.DownloadM3u8HeadListener() {
            @Override
            public void onHeadReady(final M3u8Bean bean) {
                // A stop between the request and this callback makes the result stale, so it is
                // discarded.
                if (!downloading) {
                    return;
                }
                XlogUtil.logDebug("ceshi111", "downloadM3u8TS  +++ downloadResult000000: " + Thread.currentThread().getName());
                if (bean == null) {
                    stopDownload();
                    notifyFailed(url);
                    return;
                }
                // Without network the job is stopped but no failure is reported, so downloadNext
                // is not scheduled from here.
                if (!VideoPlayerUtil.isNetworkAvailable()) {
                    stopDownload();
                    return;
                }
                currentUrl = url;
                downloading = true;
                // Starts one segment before the position for delay, clamped at 0: an index of 5
                // gives 4, and 0 gives -1, which becomes 0.
                int index = VideoPlayerUtil.getSegmentIndex(bean, delay);
                index -= 1;
                if (index < 0) {
                    index = 0;
                }
                bean.downloadedCount = index;
                downloadM3u8TS(bean, url);

            }
        });
    }

    public void stopDownload() {
        // Only a running job is torn down; nulling headListener silences M3u8DownLoad's pending
        // callback, the segment listener is detached the same way, and stopAndNotify calls
        // FileDownLoadUtil.stopAll.
        if (downloading) {
            downloading = false;
            m3u8DownLoad.headListener = null;
            tsDownload.downloadListener = null;
            M3u8DownloadManager.getInstance().stopAndNotify();
        }
    }

    private void downloadM3u8TS(final M3u8Bean bean, final String url) {
        M3u8TSDownload.DownloadM3u8TSListener downloadM3u8TSListener = new M3u8TSDownload.DownloadM3u8TSListener() {
            @Override
            public void onProgress() {
                if (listener != null) {
                    final M3u8Progress progress = new M3u8Progress();
                    // totalCount counts the header as one file and percent holds the directory's
                    // current file count, so 7 files for 10 segments reads as percent 7 of
                    // totalCount 11.
                    progress.currentCount = 3;
                    if (bean != null) {
                        progress.totalCount = bean.tsList.size() + 1;
                        progress.percent = VideoFileUtil.countFiles(bean.directory);
                    }
                    Context context = UmePlayerApp.appContext;
                    progress.speed = VideoPlayerUtil.getNetworkSpeed();
                    progress.tsName = url;
                    // Built on the worker thread but delivered on the handler's thread; the
                    // listener is checked again there because it may be cleared in between.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onProgress(progress);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinished(boolean finished) {
                // Stops first so downloading is already false when downloadNext, scheduled by the
                // notification, checks it.
                stopDownload();
                if (!finished) {
                    notifyFailed(url);
                } else {
                    notifyCompleted(url);
                }
                XlogUtil.logDebug("ceshi", "downloadM3u8TS  +++ downloadResult: " + Thread.currentThread().getName() + ", " + finished);
            }
        };
        if (downloading) {
            // A playlist with no segments is reported as a failure through the same listener path.
            if (bean == null || bean.tsList.size() == 0) {
                downloadM3u8TSListener.onFinished(false);
                return;
            }
            tsDownload.downloadListener = downloadM3u8TSListener;
            M3u8DownloadManager manager = M3u8DownloadManager.getInstance();
            // Clears the state FileDownloadListener checks, so its threshold logic stays off until
            // M3u8DownloadManager.downloadTs sets it.
            manager.totalCount = 0;
            manager.currentFile = "";
            tsDownload.download(bean);
        }
    }

    private void notifyStart(final String url) {
        // Stores the url under the current user's id plus _last_video_down in the shared MMKV
        // store before the listener check, so it is saved even with no listener.
        String key = MMKVWrapper.getMulti().getString("USER_ID", "") + "_last_video_down";
        MMKVWrapper.getMulti().putString(key, url);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        M3u8Progress progress = new M3u8Progress();
                        progress.currentCount = 1;
                        Context context = UmePlayerApp.appContext;
                        progress.speed = VideoPlayerUtil.getNetworkSpeed();
                        progress.tsName = url;
                        listener.onProgress(progress);
                    }
                }
            });
        }
    }

    public void notifyFailed(final String url) {
        // An empty url produces no notification and does not advance the queue.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        M3u8Progress progress = new M3u8Progress();
                        progress.currentCount = 5;
                        progress.tsName = url;
                        listener.onProgress(progress);
                    }
                    // The next queued url is started on the executor after the listener has heard
                    // the failure; with no listener set nothing is posted and this step is not
                    // reached.
                    ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            downloadNext();
                        }
                    });
                }
            });
        }
    }

    public void notifyCompleted(final String url) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        M3u8Progress progress = new M3u8Progress();
                        progress.currentCount = 6;
                        progress.tsName = url;
                        listener.onProgress(progress);
                    }
                    // Same hand-off as for failure: the queue advances only after completion code
                    // 6 is delivered.
                    ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            downloadNext();
                        }
                    });
                }
            });
        }
    }

}
