package com.braranor.android.lib.common.video.manager;

import com.braranor.android.lib.common.video.event.VideoStopEvent;
import com.braranor.android.lib.common.video.util.FileDownLoadUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频下载管理类
 */

public class M3u8DownloadManager {
    /**
     * Equal to maxProgressFloat, 10000.
     */
    public static int maxProgress = 1000 * 10;
    public static float maxProgressFloat = 10000.0f;

    DownloadM3u8Listener listener;
    public static M3u8DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    String flagKey;
    int totalCount;
    String currentFile;

    /**
     * 停止下载的时候，同时停止分段下载线程
     */
    static void stopAndNotify() {
        // Runs from every DownloadManager.stopDownload that finds a download active.
        EventBus.a().d(new VideoStopEvent());
        FileDownLoadUtil.stopAll();
    }

    public interface DownloadM3u8Listener {
        void onStart();

        void onComplete();

        void onError();
    }

    /**
     * JVM class initialisation creates INSTANCE once, on the first getInstance call.
     */
    static final class SingletonHolder {
        private static final M3u8DownloadManager INSTANCE = new M3u8DownloadManager();
    }

    public static void init() {
    }
}
