/*
 * Callback that reports a download state change as done or not done.
 */
package com.braranor.android.lib.common.video.http.lsn;

public interface DownloadPregressListener {
     void onStateChanged(boolean isDone);
}
