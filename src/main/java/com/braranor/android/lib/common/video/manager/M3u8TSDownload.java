/*
 * Downloads the TS segments listed in an M3u8Bean in capped batches and reports the outcome to a
 * DownloadM3u8TSListener. download checks the global downloading flag. It then either reports
 * success when every segment file exists, or hands off to downloadList, which asks getDownloadList
 * for the next batch and passes it to M3u8DownloadManager.downloadTs. Each M3u8TSBean.index tracks
 * one segment: 0 waiting, 1 queued, 2 on disk. The manager's onStart callback re-enters download,
 * so the cycle repeats until all files exist, an error is reported, the empty-scan retry limit is
 * reached, or the downloading flag is cleared.
 */
package com.braranor.android.lib.common.video.manager;

import com.braranor.android.lib.common.video.bean.DownloadTSBean;
import com.braranor.android.lib.common.video.bean.M3u8Bean;
import com.braranor.android.lib.common.video.bean.M3u8TSBean;
import com.braranor.android.lib.common.video.util.VideoFileUtil;
import com.norsabex.android.msky.lib_xlog.XlogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class M3u8TSDownload {

    /**
     * Receives progress and the final result; it may stay null, so every call site checks it
     * first.
     */
    DownloadM3u8TSListener downloadListener;
    /**
     * Entry and re-entry point of the loop: while DownloadManager's downloading flag is false it
     * returns without any callback, so clearing that flag halts the cycle at its next re-entry.
     */
    final void download(M3u8Bean m3u8Bean){
        XlogUtil.logDebug("TagTsDown", "downloadPosition: Thread.currentThread().getName() = " + Thread.currentThread().getName());
        if (!DownloadManager.getInstance().downloading) {
            return;
        }

        if (isAllDownload(m3u8Bean)) {
            if (downloadListener != null) {
                downloadListener.onFinished(true);
            }
        } else {
            downloadList(m3u8Bean);
        }
    }

    /**
     * 检查对应的m3u8文件的ts是否全部下载完成
     */
    private static boolean isAllDownload(final M3u8Bean m3u8Bean) {
        XlogUtil.logDebug("downProcess", "M3u8TSDownload内 判断   isAllDownload");
        //是否下载完成
        boolean isFinishDownload = true;
        // The cleanup call on the bean's directory runs before any existence check, so the scan
        // below sees the directory as it is afterwards.
        VideoFileUtil.deleteMatching(VideoFileUtil.ensureDir(m3u8Bean.directory), "-");
        // Every segment is scanned even after a missing one is found, because each present file is
        // marked index 2 along the way.
        for (int i = 0; i < m3u8Bean.tsList.size(); i++) {
            M3u8TSBean m3u8TSBean = m3u8Bean.tsList.get(i);
            //文件已存在则认为是下载完成了
            if (!VideoFileUtil.fileExists(m3u8TSBean.getFilePath())) {
                isFinishDownload = false;
            } else {
                //下载完成
                m3u8TSBean.index = 2;
            }
        }
        return isFinishDownload;
    }

    /**
     * Synchronized so two threads cannot build and submit batches for the same instance at once;
     * the lock is reentrant, so the nested calls back into download on this thread do not block.
     */
    private synchronized void downloadList(final M3u8Bean m3u8Bean) {
        XlogUtil.logDebug("TagTsDown", "downloadListM3u8TS: Thread.currentThread().getName() = " + Thread.currentThread().getName());
        List<DownloadTSBean> downloadTSedList = getDownloadList(m3u8Bean);
        // Reached when no missing, waiting segment could be queued from the start point. A nonzero
        // start point is first reset to 0 so the scan is retried from the head; after that
        // totalCount acts as a retry counter: from 0 it allows three more passes (1, 2, 3), then
        // returns with no callback at all.
        if (downloadTSedList.size() == 0) {
            XlogUtil.logDebug("TagTsDown", "downloadListM3u8TS: m3u8Bean.startDownloadPosition == " + m3u8Bean.downloadedCount);
            if (m3u8Bean.downloadedCount != 0) {
                m3u8Bean.downloadedCount = 0;
            } else {
                if (m3u8Bean.totalCount > 2) {
                    return;
                } else {
                    m3u8Bean.totalCount++;
                }
            }
            XlogUtil.logDebug("TagTsDown", "downloadListM3u8TS: m3u8Bean.startDownloadPosition == " + m3u8Bean.downloadedCount);
            //再次下载m3u8
            download(m3u8Bean);
            return;
        }
        //重置为0，用于下一次判断
        m3u8Bean.totalCount = 0;

        // The size of the whole segment list goes with the batch; the callbacks close over
        // m3u8Bean and drive the next round.
        M3u8DownloadManager.getInstance().downloadTs(downloadTSedList, m3u8Bean.tsList.size(),
                new M3u8DownloadManager.DownloadM3u8Listener() {
                    // On onStart the manager's key is set to this file, the start point goes back
                    // to 0 and every index is cleared to 0. The following download call then
                    // rescans from the head: files now on disk become index 2, and still-missing
                    // ones, including those that were queued, become eligible again.
                    @Override
                    public void onStart() {
                        XlogUtil.logDebug("TagTsDown", "downloadListM3u8TS: downloadSuccess  isFinishDownload = true, " + Thread.currentThread().getName());
                        //更新flagKey
                        M3u8DownloadManager.getInstance().flagKey = m3u8Bean.fileName;
                        //重置开始下载点
                        m3u8Bean.downloadedCount = 0;

                        //重新设置index，重新下载
                        for (int i = 0; i < m3u8Bean.tsList.size(); i++) {
                            M3u8TSBean m3u8TSBean = m3u8Bean.tsList.get(i);
                            m3u8TSBean.index = 0;
                        }
                        //再次下载m3u8
                        download(m3u8Bean);
                    }

                    // Each onComplete is forwarded as one onProgress; no count is kept here.
                    @Override
                    public void onComplete() {
                        XlogUtil.logDebug("TagTsDown", "downloadListM3u8TS: downloadProgress Thread.currentThread().getName() = " + Thread.currentThread().getName());

                        if (downloadListener != null) {
                            downloadListener.onProgress();
                        }
                    }

                    // An error ends the cycle with onFinished(false); nothing here calls download
                    // again afterwards.
                    @Override
                    public void onError() {
                        XlogUtil.logDebug("TagTsDown", "downloadListM3u8TS: downloadError Thread.currentThread().getName() = " + Thread.currentThread().getName());
                        if (downloadListener != null) {
                            downloadListener.onFinished(false);
                        }
                    }
                }
        );
    }

    /**
     * 获取要下载的列表
     */
    private static List<DownloadTSBean> getDownloadList(final M3u8Bean m3u8Bean) {
        List<DownloadTSBean> mDownloadList;
        // Scanning starts at downloadedCount, and a negative value is clamped to 0 below.
        int position = m3u8Bean.downloadedCount;
        mDownloadList = Collections.synchronizedList(new ArrayList<DownloadTSBean>());
        //创建目录
        File downLoadDir = VideoFileUtil.ensureDir(VideoFileUtil.getTempPath(m3u8Bean.fileName));


        if (position < 0) {
            position = 0;
        }
        XlogUtil.logDebug("TagTsDown", "getDownloadList: position == " + position + ", " + Thread.currentThread().getName());

        // With a later start point, segment 0 is still queued first if it is missing and waiting,
        // and it counts toward the batch cap applied in the loop.
        if (position > 0) {//先判断第一个
            M3u8TSBean m3u8TSBean = m3u8Bean.tsList.get(0);
            if (!VideoFileUtil.fileExists(m3u8TSBean.getFilePath())) {
                if (m3u8TSBean.index == 0) {
                    if (downLoadDir != null && downLoadDir.exists()) {
                        addDownloadTask(mDownloadList, m3u8TSBean, downLoadDir.getPath() + "/" + m3u8TSBean.fileName);
                    }
                }
            }
        }

        for (int i = position; i < m3u8Bean.tsList.size(); i++) {
            M3u8TSBean m3u8TSBean = m3u8Bean.tsList.get(i);
            //文件已存在则认为是下载完成了
            if (!VideoFileUtil.fileExists(m3u8TSBean.getFilePath())) {
                if (m3u8TSBean.index == 0) {
                    XlogUtil.logDebug("TagTsDown", "getDownloadList: i == " + String.valueOf(i));

                    // Once the batch holds maxProgress entries, the next waiting segment ends the
                    // scan early and leaves downloadedCount unchanged. With a cap of 3 and
                    // segments 0 to 4 all missing and waiting from start 0, segments 0, 1 and 2
                    // are queued and the scan returns at segment 3.
                    if (mDownloadList.size() < M3u8DownloadManager.maxProgress) {
                        // If the temp directory could not be made, nothing is queued and the
                        // segment stays at index 0.
                        if (downLoadDir != null && downLoadDir.exists()) {
                            addDownloadTask(mDownloadList, m3u8TSBean, downLoadDir.getPath() + "/" + m3u8TSBean.fileName);
                        }
                    } else {
                        return mDownloadList;
                    }
                }
            } else {
                m3u8TSBean.index = 2;
            }
        }

        // A short or empty batch means the scan reached the end of the list, so the next scan
        // restarts from the head; a batch that filled exactly at the last segment keeps the start
        // point.
        if (mDownloadList.size() == 0 || mDownloadList.size() < M3u8DownloadManager.maxProgress) {
            //重置开始下载点
            m3u8Bean.downloadedCount = 0;
        }
        return mDownloadList;
    }

    /**
     * Turns a segment into a download request. name is the target in the temp directory, path is
     * the segment's own directory, and the md5 field holds that directory joined with the file
     * name. Setting index 1 stops later scans from queuing the segment twice until onStart clears
     * it.
     */
    private static void addDownloadTask(List<DownloadTSBean> downloadList, M3u8TSBean m3u8TSBean
            , String name) {
        DownloadTSBean downloadBean = new DownloadTSBean();
        downloadBean.url = m3u8TSBean.url;
        downloadBean.name = name;

        downloadBean.path = m3u8TSBean.directory;
        downloadBean.md5 = m3u8TSBean.directory + "/" + m3u8TSBean.fileName;
        //正在下载
        m3u8TSBean.index = 1;

        downloadList.add(downloadBean);
    }




    /**
     * onProgress fires once per onComplete from the manager, onFinished(true) fires when every
     * segment file exists, and onFinished(false) fires on error.
     */
    public interface DownloadM3u8TSListener {
        void onProgress();

        void onFinished(boolean isFinish);
    }
}
