/*
 * Receives each M3u8Progress update from DownloadManager on its handler thread.
 */
package com.braranor.android.lib.common.video.manager;

import com.braranor.android.lib.common.video.bean.M3u8Progress;

/**
 * 视频下载状态回调
 **/

public interface M3u8DownloadListener {
    void onProgress(M3u8Progress progress);
}
