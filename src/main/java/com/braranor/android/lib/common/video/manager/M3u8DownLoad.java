/*
 * Obtains an HLS playlist header for a url and parses it into an M3u8Bean. startDownload derives
 * the local directory and file name, then uses the cached header file when one exists or downloads
 * it with NetRequest otherwise. The bean is then parsed and handed to the stored headListener.
 * Results are dropped once headListener has been cleared, which is how
 * DownloadManager.stopDownload cancels a pending header. buildBean is the offline counterpart: it
 * parses only a header that is already cached.
 */
package com.braranor.android.lib.common.video.manager;

import android.text.TextUtils;

import com.braranor.android.lib.common.video.bean.M3u8Bean;
import com.braranor.android.lib.common.video.http.lsn.DownloadPregressListener;
import com.braranor.android.lib.common.video.http.util.NetRequest;
import com.braranor.android.lib.common.video.util.M3u8Util;
import com.braranor.android.lib.common.video.util.VideoFileUtil;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.sdk.common.video.manager.ExecutorManager;

/**
 * 下载m3u8头并解析
 */

public class M3u8DownLoad {

    /**
     * Read at callback time rather than captured, so nulling it cancels delivery of a pending
     * result.
     */
    DownloadM3u8HeadListener headListener;

    public void startDownload(String url, DownloadM3u8HeadListener listener) {
        XlogUtil.logDebug("TagHeadDown", "dowonVideo  currentThread: " + Thread.currentThread().getName() + ", ");
        // An empty url fails at once through the passed listener, before that listener is stored.
        if (TextUtils.isEmpty(url)) {
            listener.onHeadReady(null);
            return;
        }
        headListener = listener;
        String fileName = DownloadConstant.getM3u8HeaderName(url);
        String subFile = VideoFileUtil.getVideoSubDir(url);
        // A null sub directory also fails at once.
        if (subFile == null) {
            listener.onHeadReady(null);
            return;
        }
        M3u8Bean bean = new M3u8Bean();
        bean.title = url;
        bean.url = DownloadConstant.getBaseUrl(url);
        bean.directory = subFile;
        bean.fileName = fileName;
        // Returns without any callback when no job is active; DownloadManager sets its flag before
        // calling, so this only cuts off headers for a job that has already stopped.
        if (!DownloadManager.getInstance().downloading) {
            return;
        }
        // A cached header is parsed and delivered synchronously on the calling thread.
        if (VideoFileUtil.fileExists(bean.getFilePath())) {
            notifyHeadReady(bean);
            return;
        }
        requestHeader(url, bean);
    }

    /**
     * Returns null for an empty url or when the header file is not on disk; it never starts a
     * download.
     */
    public static M3u8Bean buildBean(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String fileName = DownloadConstant.getM3u8HeaderName(url);
        String m3u8Path = DownloadConstant.getM3u8Path(url);
        String subFile = VideoFileUtil.getVideoSubDir(url);
        M3u8Bean bean = new M3u8Bean();
        bean.title = url;
        bean.url = DownloadConstant.getBaseUrl(url);
        bean.directory = subFile;
        bean.fileName = fileName;
        if (VideoFileUtil.fileExists(bean.getFilePath())) {
            M3u8Util.parseM3u8(bean);
            return bean;
        }
        return null;
    }
    /**
     * 下载远程m3u8头
     */
    private void requestHeader(final String url, final M3u8Bean bean) {
        // Saves into the bean's directory under the header file name.
        NetRequest.download(url,
                bean.directory,
                bean.fileName,
                new DownloadPregressListener() {
                    @Override
                    public void onStateChanged(final boolean success) {
                        XlogUtil.logDebug("TagHeadDown", "M3u8DownLoad header onAfter: progress == 100, " + success + ", " + headListener);
                        // The outcome is handled on the executor thread, so header parsing stays
                        // off the network callback thread.
                        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    notifyHeadReady(bean);
                                } else {
                                    if (headListener != null) {
                                        headListener.onHeadReady(null);
                                    }
                                }
                            }
                        });

                    }
                });
    }

    private void notifyHeadReady(M3u8Bean bean) {
        // Parsing runs even when headListener is null; only delivery is skipped.
        M3u8Util.parseM3u8(bean);
        if (headListener != null) {
            headListener.onHeadReady(bean);
        }
    }


    public interface DownloadM3u8HeadListener {
        void onHeadReady(M3u8Bean bean);
    }
}
