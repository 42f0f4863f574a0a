/*
 * Holds the shared state for segment downloads and connects them to FileDownLoadUtil. init
 * configures FileDownloader with the application context and reads the static timeouts at the
 * moment it is called, so they must be set beforehand. downloadTs stores the listener, the segment
 * total and the first segment's path, and FileDownloadListener reads these on each finished file.
 * stopAndNotify posts a stop event and stops the transfers.
 */
package com.braranor.android.lib.common.video.manager;

import android.app.Application;

import com.braranor.android.lib.common.video.bean.DownloadTSBean;
import com.braranor.android.lib.common.video.event.VideoStopEvent;
import com.braranor.android.lib.common.video.player.UmePlayerApp;
import com.braranor.android.lib.common.video.util.FileDownLoadUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 视频下载管理类
 */

public class M3u8DownloadManager {
    public static int maxProgress = 1000 * 10;
    public static float maxProgressFloat = 10000.0f;
    /** ms, for the segment downloads set up by init */
    public static int connectTimeout;
    /**
     * Cast to int in init, so a fractional value is truncated: 1500.7 becomes 1500.
     */
    public static float readTimeout;

    DownloadM3u8Listener listener;
    public static M3u8DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Key both for the stored 90 percent flag and for the events FileDownloadListener posts.
     */
    String flagKey;
    int totalCount;
    String currentFile;

    /**
     * 停止下载的时候，同时停止分段下载线程
     */
    static void stopAndNotify() {
        EventBus.getDefault().post(new VideoStopEvent());
        FileDownLoadUtil.stopAll();
    }

    public interface DownloadM3u8Listener {
        void onStart();

        void onComplete();

        void onError();
    }

    static final class SingletonHolder {
        private static final M3u8DownloadManager INSTANCE = new M3u8DownloadManager();
    }

    public static void init() {
        // The app context must be an Application instance, or the cast throws ClassCastException.
        FileDownloader.setupOnApplicationOnCreate((Application) UmePlayerApp.appContext)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(connectTimeout).readTimeout((int) readTimeout)))
                .commit();
    }

    /**
     * Downloads the segments; listener hears of each finished file, totalCount is the playlist's
     * segment count and the files go to the playlist's directory.
     */
    public void downloadTs(List<DownloadTSBean> tsList, int totalCount, DownloadM3u8Listener listener) {
        this.listener = listener;
        this.totalCount = totalCount;
        // The first segment's path becomes currentFile, so an empty list throws
        // IndexOutOfBoundsException before any transfer starts.
        this.currentFile = tsList.get(0).path;
        FileDownLoadUtil.downloadTs(tsList, new FileDownloadListener(this));
    }
}
