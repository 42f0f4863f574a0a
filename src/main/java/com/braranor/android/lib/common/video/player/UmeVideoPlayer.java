/*
 * Plays a video in one of two modes picked by setPlayerState, which must be set before play
 * because play reads onlineMode. Online mode hands the path straight to the view. The other mode
 * starts a local proxy server and has DownloadManager fetch M3U8 segments; the view is started
 * from a local HTTP address only once enough segment files are on disk. Playback really begins
 * inside the download listener installed by playM3u8. seekTo and syncPlayback move startSegment
 * and seekPosition and restart downloading from the new time, so that listener can pick up again.
 */
package com.braranor.android.lib.common.video.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.video.bean.M3u8Bean;
import com.braranor.android.lib.common.video.bean.M3u8Progress;
import com.braranor.android.lib.common.video.manager.DownloadManager;
import com.braranor.android.lib.common.video.manager.M3u8DownLoad;
import com.braranor.android.lib.common.video.manager.M3u8DownloadListener;
import com.braranor.android.lib.common.video.manager.M3u8DownloadManager;
import com.braranor.android.lib.common.video.util.VideoFileUtil;
import com.braranor.android.lib.common.video.util.VideoPlayerUtil;
import com.braranor.android.lib.common.video.view.MyVideoView;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.video.manager.ExecutorManager;

/**
 * Layout wrapping a MyVideoView that plays either a path directly (online mode) or an M3U8 whose
 * segments are downloaded to disk and served from a local HTTP address. State lives in
 * playerListener.playState: isPlaying reads 2 as playing, isPaused reads 3 as paused.
 */
public class UmeVideoPlayer extends RelativeLayout {

    public static boolean playError;
    /**
     * Number of consecutive segment files that must exist on disk before playback starts or
     * resumes; with 2, starting at segment 3 needs files 3 and 4.
     */
    private int preloadCount = 2; //预加载ts个数

    private MyVideoView videoView;
    public UMEPlayerListener playerListener;
    private M3u8Bean playlist;
    /**
     * Segment that the download listener checks before starting playback; a new URL resets it to
     * 0, and seekTo or syncPlayback set it when their target segment is not yet on disk.
     */
    private int startSegment; //播放跳转片段
    private String videoUrl;

    /**
     * Target position in ms: getCurrentTime returns it instead of the view's position while state
     * is 0 or 5, and onProgress seeks to it once the stream loads.
     */
    private long seekPosition;
    private boolean onlineMode;
    /**
     * When true, seek and resume go straight to the listener without checking segment files;
     * playM3u8 clears it.
     */
    private boolean localPlayback;

    private boolean notSetRate;

    public UmeVideoPlayer(Context context) {
        super(context);
        initView();
    }

    public UmeVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setIsVertical(boolean isVertical) {
        if (playerListener != null) {
            playerListener.isVertical = isVertical;
            playerListener.adjustVideoSize();
        }
    }

    private void initView() {
        // Sets the shared application context that VideoPlayerUtil.isNetworkAvailable and
        // VideoFileUtil.getVideoDir read, so a player must exist before those helpers are used.
        VideoPlayerUtil.currentSpeed = 0;
        UmePlayerApp.appContext = getContext().getApplicationContext();
        LayoutInflater.from(getContext()).inflate(R.layout.view_videoplay, this);
        videoView = findViewById(R.id.video_videoplay_videoView);
        playerListener = new UMEPlayerListener(getContext(), videoView);
    }

    public void setMuted(boolean mute) {
        if (playerListener != null) {
            playerListener.mute = mute;
        }
    }

    public void setPlayerState(boolean onlineMode) {
        this.onlineMode = onlineMode;
        if (!onlineMode) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 启动本地代理服务
                    getContext();
                    LocalProxyServer proxyServer = LocalProxyServer.getInstance();
                    LocalProxyServer.ProxyRequestCallback callback = new LocalProxyServer.ProxyRequestCallback() {
                    };
                    // The pattern [\d\D]* matches any string, so OPTIONS, GET and POST requests
                    // for every path go to the proxy server's own handler.
                    proxyServer.server.addAction("OPTIONS", "[\\d\\D]*", (HttpServerRequestCallback) proxyServer);
                    proxyServer.server.get("[\\d\\D]*", (HttpServerRequestCallback) proxyServer);
                    proxyServer.server.post("[\\d\\D]*", (HttpServerRequestCallback) proxyServer);
                    // This runs on a separate thread, so setPlayerState returns before the server
                    // is registered and listening.
                    proxyServer.server.listen(LocalProxyServer.port);
                    proxyServer.requestCallback = callback;
                }
            }).start();
        }
    }

    /**
     * @param path     播放地址
     * @param position 播放位置(ms)
     */
    public final void play(String path, int position) {
        // A null or empty path reports state 6 and touches neither the view nor the downloads.
        if (TextUtils.isEmpty(path)) {
            playerListener.playState = 6;
            playerListener.notifyPlayType();
            return;
        }

        // Stored so the M3U8 path can seek after the stream loads, and so getCurrentTime can
        // report it meanwhile.
        seekPosition = position;
        if (onlineMode) {
            playOnline(path, position);
        } else {
            playM3u8(path, position);
        }
    }

    private void playOnline(String playPath, int position) {
        try {
            if (videoView != null) {
                videoView.setVideoPath(playPath);
                videoView.start();
                videoView.requestFocus();
                if (position > 0) {
                    videoView.seekTo(position);
                }
                playerListener.playState = 0;
                playerListener.notifyPlayType();
            }
        } catch (Exception e) {
            // The static playError flag is shared by every player instance.
            playError = true;
            XlogUtil.logDebugWithThrowable("UmeVideoPlayer", "playOnlineOrMp4Video", e);
        }
    }

    private void playM3u8(final String url, final int position) {
        localPlayback = false;
        // A different URL discards the parsed playlist and start segment; replaying the same URL
        // keeps a start segment stored earlier by seekTo or syncPlayback.
        if (!url.equals(videoUrl)) {
            playlist = null;
            startSegment = 0;
        }
        videoUrl = url;
        playerListener.playState = 0;

        // Replaces the singleton manager's listener, so only the latest playM3u8 call gets
        // progress; every report reruns the checks below until the needed segments are on disk.
        DownloadManager.getInstance().listener = new M3u8DownloadListener() {
            @Override
            public void onProgress(M3u8Progress m3u8Progress) {
                if (playlist == null) {
                    // Parsing is retried on each report until buildBean returns a playlist; until
                    // then state -1 is reported.
                    playlist = M3u8DownLoad.buildBean(url);
                }
                playerListener.notifyPlayType();
                if (playlist == null) {
                    playerListener.playState = -1;
                    playerListener.notifyPlayType();
                    return;
                }

                // A -1 left by an earlier report goes back to 0 so the start check below can run
                // again.
                if (playerListener.playState == -1) {
                    playerListener.playState = 0;
                }

                // When currentCount equals 5, the segment for the requested position and the next
                // preloadCount-1 must exist, or state -1 is reported.
                if (m3u8Progress.currentCount == 5) {
                    int segment = VideoPlayerUtil.getSegmentIndex(playlist, position);
                    for (int i = segment; i < segment + preloadCount; i++) {
                        if (playlist.tsList == null
                                || playlist.tsList.size() <= i
                                || !VideoFileUtil.fileExists(playlist.tsList.get(i).getFilePath())) {
                            playerListener.playState = -1;
                            playerListener.notifyPlayType();
                            return;
                        }
                    }
                }

                if (playlist != null && playerListener.playState == 0) {
                    // Only set when still 0, so a target from seekTo or syncPlayback is kept.
                    // Example: with segment offsets 0, 10000, …, 50000, position 45000 gives index
                    // 5, the first offset at least 45000.
                    if (startSegment == 0 && position > 0) {
                        startSegment = VideoPlayerUtil.getSegmentIndex(playlist, position);
                    }

                    int segmentStart = startSegment >= 0 ? startSegment : 0;
                    for (int i = segmentStart; i < segmentStart + preloadCount; i++) {
                        if (playlist.tsList == null
                                || playlist.tsList.size() <= i
                                || !VideoFileUtil.fileExists(playlist.tsList.get(i).getFilePath())) {
                            // A missing segment just waits for a later report; with no network the
                            // listener is stopped and reset instead.
                            if (!VideoPlayerUtil.isNetworkAvailable()) {
                                playerListener.stop();
                                playerListener.reset();
                            }
                            return;
                        }
                    }

                    long timeStamp = System.currentTimeMillis();
                    String duration = String.valueOf(timeStamp - DownloadManager.lastDownloadTime);
                    XlogUtil.logDebug("stopTime", "actionPlay: " + "time == " + duration + ", " + Thread.currentThread().getName());

                    String lastPath = playlist.getFilePath();
                    if (!TextUtils.isEmpty(lastPath)) {
                        try {
                            // State 5 keeps getCurrentTime returning seekPosition while the stream
                            // loads.
                            playerListener.playState = 5;
                            playerListener.notifyPlayType();
                            Uri uri = Uri.parse("http://127.0.0.1:5678/" + lastPath);
                            videoView.setVideoURI(uri);

                            videoView.start();
                            // Seeks to seekPosition rather than position, so a target stored later
                            // by seekTo is honoured.
                            videoView.seekTo((int) seekPosition);
                            videoView.requestFocus();
                        } catch (Exception e) {
                            UmeLog.getInstance().e(e);
                        }
                    }
                }
            }
        };
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DownloadManager manager = DownloadManager.getInstance();
                if (!TextUtils.isEmpty(url)) {
                    // The 10-second timeouts are static and set before init on each call.
                    M3u8DownloadManager.connectTimeout = 10000;
                    M3u8DownloadManager.readTimeout = 10000.0F;
                    M3u8DownloadManager.init();
                    // 本地已有mp4文件
                    if (VideoFileUtil.fileExists(VideoFileUtil.getMp4Path(url))) {
                        // If a finished mp4 for this URL exists, nothing is downloaded and the
                        // manager reports completion.
                        manager.notifyCompleted(url);
                        return;
                    }
                    long start = position;
                    if (!TextUtils.isEmpty(url)) {
                        // While a download runs, the same URL continues from the new position; a
                        // different URL goes first in the pending queue, the current one stops,
                        // and downloadNext picks it up.
                        if (manager.downloading) {
                            if (url.equals(manager.currentUrl)) {
                                manager.download(url, start);
                                return;
                            }
                            manager.pendingUrls.add(0, url);
                            manager.stopDownload();
                            manager.downloadNext();
                            return;
                        }
                        manager.startDownload(url, start);
                    }
                }
            }
        });
    }

    public final boolean isPaused() {
        return playerListener.playState == 3;
    }

    public final boolean isPlaying() {
        return playerListener.playState == 2;
    }

    /**
     * In M3U8 mode it resumes only when the segment files around the current time exist; otherwise
     * it reports buffering and state 0 and records the segment, so the download listener restarts
     * playback once the files arrive.
     */
    public final void syncPlayback() {
        if (onlineMode) {
            playerListener.resume(true);
            return;
        }
        if (localPlayback) { //在本地回放已停止下载的视频
            playerListener.resume(false);
            return;
        }
        int segment = VideoPlayerUtil.getSegmentIndex(playlist, getCurrentTime());
        if (isSegmentReady(segment)) {
            playerListener.resume(false);
        } else {
            if (!VideoPlayerUtil.isNetworkAvailable()) {
                playerListener.stop();
                playerListener.reset(); //重置为准备状态
                return;
            }
            playerListener.setBuffering();
            playerListener.playState = 0;
            playerListener.notifyPlayType();
            startSegment = segment;
        }

        // Downloading resumes from the current time while online and is stopped otherwise, whether
        // or not playback resumed.
        if (VideoPlayerUtil.isNetworkAvailable()) {
            DownloadManager.getInstance().download(videoUrl, getCurrentTime());
        } else {
            DownloadManager.getInstance().stopDownload();
        }
    }

    public final void reset() {
        // Clearing the playlist makes the next progress report parse it again.
        playlist = null;
        playerListener.stop();
    }

    public final void seekTo(long position) {
        if (onlineMode) {
            playerListener.seek((int) position, true);
            return;
        }
        if (localPlayback) {
            playerListener.seek((int) position, false);
            return;
        }
        // Example: with duration 60000, a seek to 59200 gives 60200 >= 60000, so playback is
        // rewound to 0, stopped and marked completed instead of seeking.
        if (position + 1000 >= getDuration()) { //直接跳再最后
            playerListener.seek(0, false);
            playerListener.stop();
            playerListener.setCompleted();
            return;
        }
        int segment = VideoPlayerUtil.getSegmentIndex(playlist, position);
        if (isSegmentReady(segment)) {
            playerListener.seek((int) position, false);
        } else {
            if (!VideoPlayerUtil.isNetworkAvailable()) {
                playerListener.stop();
                playerListener.reset(); //重置为准备状态
                return;
            }
            playerListener.setBuffering();
            // The view is paused and seekPosition stored, so onProgress later seeks there and
            // getCurrentTime reports the target meanwhile.
            videoView.pause();
            playerListener.playState = 0;
            playerListener.notifyPlayType();
            startSegment = segment;
            seekPosition = position;
        }

        if (VideoPlayerUtil.isNetworkAvailable()) {
            DownloadManager.getInstance().download(videoUrl, position);
        } else {
            DownloadManager.getInstance().stopDownload();
        }
    }

    private boolean isSegmentReady(int segment) {
        // Checks a window of preloadCount segments starting one before the target, cut at the list
        // end. With 2: segment 5 checks 4 and 5, segment 0 checks 0 and 1, segment 9 of 10 checks
        // 8 and 9. An empty list passes.
        int sgStart = segment - 1 < 0 ? 0 : segment - 1;
        if (playlist == null || playlist.tsList == null) {
            return false;
        }
        int sgEnd = sgStart + preloadCount >= playlist.tsList.size() ? playlist.tsList.size() : sgStart + preloadCount;
        for (int i = sgStart; i < sgEnd; i++) {
            if (playlist == null || !VideoFileUtil.fileExists(playlist.tsList.get(i).getFilePath())) {
                return false;
            }
        }
        return true;
    }

    public long getDuration() {
        return playerListener.getDuration();
    }

    public long getCurrentTime() {
        // While loading (state 0 or 5) the view's position is not the target, so the stored value
        // is returned; otherwise the listener's position is cached and returned.
        if (playerListener.playState == 0
                || playerListener.playState == 5) {
            return seekPosition;
        }
        seekPosition = playerListener.getCurrentPosition();
        return seekPosition;
    }

    /**
     * Downloaded progress in ms, scaled by the share of segments before the first missing one.
     * Example: duration 120000, 12 segments, first missing index 3 gives 120000 × 3 / 12 = 30000.
     */
    public long getSecondProgress() {
        if (localPlayback) {
            return getDuration();
        }

        if (!VideoPlayerUtil.isNetworkAvailable()) {
            // Offline, if the window for the next segment is not on disk, playback is stopped and
            // reset.
            if (!isSegmentReady(VideoPlayerUtil.getSegmentIndex(playlist, getCurrentTime()) + 1)) {
                playerListener.stop();
                playerListener.reset(); //重置为准备状态
            }
        }
        if (playlist == null) {
            return 0;
        }
        long duration = getDuration();
        return duration > 0 ? (long) (duration * ((getSecondNum() * 1.0f) / playlist.tsList.size())) : 0;
    }

    /**
     * Index of the first missing segment at or after the current one. If none is missing, it
     * returns the segment count.
     */
    private int getSecondNum() {
        if (playlist == null) {
            return 0;
        }
        int start = VideoPlayerUtil.getSegmentIndex(playlist, getCurrentTime());
        for (int i = start; i < playlist.tsList.size(); i++) {
            if (!VideoFileUtil.fileExists(playlist.tsList.get(i).getFilePath())) {
                return i;
            }
        }
        return playlist.tsList.size();
    }

    /**
     * 缓冲进度
     */
    public int getBufferPercentage() {
        // Always returns 0.
        return 0;
    }

    public String getToailTime() {
        // Milliseconds are truncated to whole seconds, e.g. 3725400 ms gives 3725 s and
        // "01:02:05".
        return VideoPlayerUtil.formatTime(getDuration() / 1000);
    }

    public String getPlayTime() {
        return VideoPlayerUtil.formatTime(getCurrentTime() / 1000);
    }

    public void setUMSPlayTypeListener(UMSPlayTypeListener lis) {
        playTypeListener = lis;
        // The listener is also handed to playerListener, which sends it the state changes.
        playerListener.playTypeListener = lis;
    }

    public interface UMSPlayTypeListener {
        void onPlayTypeChanged(int newState);
    }

    private UMSPlayTypeListener playTypeListener;

    public void setZOrderOnTop(boolean isTop) {
        if (videoView != null) {
            videoView.setZOrderOnTop(isTop);
            // Media overlay is turned on whatever isTop is.
            videoView.setZOrderMediaOverlay(true);
        }
    }

    public void setNotSetRate(boolean notSet) {
        notSetRate = notSet;
        if (videoView != null) {
            videoView.setNotSetRate(notSet);
        }
    }
}
