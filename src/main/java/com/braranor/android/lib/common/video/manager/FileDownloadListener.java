/*
 * Forwards segment-download callbacks from FileDownLoadUtil to the M3u8DownloadManager's
 * DownloadM3u8Listener. It reads the manager's currentFile, totalCount and flagKey to detect the
 * 90 percent point and the fully downloaded point.
 */
package com.braranor.android.lib.common.video.manager;

import android.text.TextUtils;

import com.braranor.android.lib.common.video.event.VideoDownCompleteEvent;
import com.braranor.android.lib.common.video.event.VideoPointDown90Event;
import com.braranor.android.lib.common.video.util.FileDownLoadUtil;
import com.braranor.android.lib.common.video.util.VideoFileUtil;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;

import org.greenrobot.eventbus.EventBus;

final class FileDownloadListener implements FileDownLoadUtil.OnDownLoadListener{
    final M3u8DownloadManager manager;

    FileDownloadListener(M3u8DownloadManager manager) {
        this.manager = manager;
    }
    @Override
    public void onError() {
        if (manager.listener != null) {
            manager.listener.onError();
        }
    }

    @Override
    public void onComplete() {
        // Both fields are set by downloadTs; when either is unset, every completion goes straight
        // to onComplete.
        if (!TextUtils.isEmpty(manager.currentFile) && manager.totalCount > 0) {
            int percent = VideoFileUtil.countFiles(manager.currentFile);
            // The double cast avoids integer division: 19 of 20 gives 0.95 and fires the event,
            // while 18 of 20 gives exactly 0.9 and does not; the stored flag makes it fire once
            // per flagKey.
            if ((double)percent / manager.totalCount > 0.9 && "false".equals(MMKVWrapper.getMulti().getString(manager.flagKey, "false"))) {
                MMKVWrapper.getMulti().putString(manager.flagKey, "true");
                EventBus.getDefault().post(new VideoPointDown90Event(manager.flagKey));
            }
            // Once every file is present, the completion event is posted and the listener gets
            // onStart instead of onComplete.
            if (percent >= manager.totalCount) {
                EventBus.getDefault().post(new VideoDownCompleteEvent(manager.flagKey));//全部下载完成
                if (manager.listener != null) {
                    manager.listener.onStart();
                }
                return;
            }
        }
        if (manager.listener != null) {
            manager.listener.onComplete();
        }
    }
}
