/*
 * Hooks the prepared, info, error and completion callbacks of a MyVideoView and turns them into an
 * integer playState, reported through playTypeListener. On prepare it sizes the view so the video
 * keeps its aspect ratio on the screen orientation named by isVertical. pause, resume, seek and
 * stop drive the view and update the same state. lastPosition and duration cache the last positive
 * values the view returned, so a position survives pause and stop. UmeVideoPlayer's static
 * playError flag is raised on errors and on early completion.
 */
package com.braranor.android.lib.common.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;

import com.braranor.android.lib.common.video.view.MyVideoView;
import com.norsabex.android.msky.lib_xlog.XlogUtil;

/**
 * ums 播放器视频监听管理器
 */
public class UMEPlayerListener {

    private MyVideoView videoView;
    /**
     * Last known position in milliseconds; written by getCurrentPosition and seek, and read back
     * by resume.
     */
    private long lastPosition;
    /**
     * Last positive duration seen; it stays 0 until the view reports one.
     */
    private long duration;
    private Context context;
    private int videoWidth;
    private int videoHeight;
    /**
     * Width divided by height, set in onPrepared; 1920x1080 gives about 1.78.
     */
    private float videoScale;
    private int screenWidth;
    private int screenHeight;
    private float screenScale;
    boolean isVertical = true;     //是否是竖屏，默认是竖屏
    /**
     * Within this class only onPrepared reads it, so changing it after preparation does not change
     * the volume here.
     */
    boolean mute;   //是否静音
    public int playState = -1; //0:播放准备中 1:播放结束 2:正在播放 3:暂停 4:停止,  5.缓冲中，-1:播放出错  7:加载超时
    /**
     * Receives every state change; while null, notifications are dropped.
     */
    UmeVideoPlayer.UMSPlayTypeListener playTypeListener;

    public UMEPlayerListener(Context context, MyVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //获取视频的宽和高
                videoWidth = mediaPlayer.getVideoWidth();
                videoHeight = mediaPlayer.getVideoHeight();
                //计算视频的宽高比
                videoScale = Float.valueOf(videoWidth) / videoHeight;
                XlogUtil.logDebug("PlayerSize", "视频信息  mVideoWidth=" + videoWidth);
                XlogUtil.logDebug("PlayerSize", "视频信息  mVideoHeight=" + videoHeight);
                XlogUtil.logDebug("PlayerSize", "视频信息  mVideoScale=" + videoScale);
                // 调整视频视图大小
                adjustVideoSize();
                //设置播放方式
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                if (mute) {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
            }
        });
        this.videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                XlogUtil.logDebug("UMEPlayerListener", "setOnInfoListener: what = " + what + ", " + extra);
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        setBuffering();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        playState = 2;
                        notifyPlayType();
                        break;
                }
                //-110：超时
                if (what == -110) {
                    playState = 7;
                    notifyPlayType();
                }
                // Returning false leaves the info event unconsumed, as MediaPlayer.OnInfoListener
                // defines.
                return false;
            }
        });

        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                XlogUtil.logWarn("UMEPlayerListener", "onError: i = " + what + ", " + extra);
                // Playback is stopped before the state is published, so the listener sees -1 on a
                // view that has already stopped; returning true marks the error as handled.
                UMEPlayerListener.this.videoView.stopPlayback();
                playState = -1;
                UmeVideoPlayer.playError = true;
                notifyPlayType();
                return true;
            }
        });

        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // With position 30000 and duration 60000 ms the early-end check sets playError,
                // while position 0 is not flagged; either way the state then becomes completed
                // (1).
                int currentPositionTemp = mediaPlayer.getCurrentPosition();
                int durationTemp = mediaPlayer.getDuration();
                //未播放到结尾就结束，视为播放出错
                if (currentPositionTemp > 0 && currentPositionTemp < durationTemp) {
                    UmeVideoPlayer.playError = true;
                }
                setCompleted();
            }
        });
    }

    public final void reset() {
        playState = -1;
        notifyPlayType();
    }

    public final void setCompleted() {
        playState = 1;
        notifyPlayType();
    }

    public final void setBuffering() {
        playState = 5;
        notifyPlayType();
    }


    /**
     * 调整视频视图大小
     */
    final void adjustVideoSize() {
        // Both sizes come from onPrepared; before that the method only logs.
        if (videoWidth == 0 || videoHeight == 0) {
            XlogUtil.logDebug("PlayerSize", "error");
            return;
        }
        //获取屏幕宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Swaps the display sizes so screenWidth is the longer side in landscape mode and the
        // shorter side in portrait, whichever way the device is held.
        if (!isVertical && screenWidth < screenHeight) {  //如果是横屏且屏幕是竖屏
            //宽高数值互换
            int mTemp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = mTemp;
            XlogUtil.logDebug("PlayerSize", "屏幕信息-横屏重置  mScreenWidth=" + screenWidth);
            XlogUtil.logDebug("PlayerSize", "屏幕信息-横屏重置  mScreenHeight=" + screenHeight);
        } else if (isVertical && screenWidth > screenHeight) {  //竖屏时判断
            //宽高数值互换
            int mTemp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = mTemp;
            XlogUtil.logDebug("PlayerSize", "屏幕信息-竖屏重置  mScreenWidth=" + screenWidth);
            XlogUtil.logDebug("PlayerSize", "屏幕信息-竖屏重置  mScreenHeight=" + screenHeight);
        } else {
            XlogUtil.logDebug("PlayerSize", "屏幕信息-isVertical = " + isVertical);
            XlogUtil.logDebug("PlayerSize", "屏幕信息-无需重置  mScreenWidth=" + screenWidth);
            XlogUtil.logDebug("PlayerSize", "屏幕信息-无需重置  mScreenHeight=" + screenHeight);
        }
        //计算屏幕宽高比
        screenScale = screenWidth * 1.0f / screenHeight;
        XlogUtil.logDebug("PlayerSize", "屏幕信息  mScreenScale=" + screenScale);
        //比较屏幕显示比例和视频尺寸比例大小
        if (screenScale >= videoScale) {
            XlogUtil.logDebug("PlayerSize", "mScreenScale=" + screenScale + "，mVideoScale=" + videoScale);
            XlogUtil.logDebug("PlayerSize", "屏幕较宽，播放器高度取屏幕高度，重置视频宽度");
            // Local variable that shadows the field, so the field keeps the source width.
            int videoWidth = (int) (screenHeight * videoScale);
            //以高度为标准，即屏幕高度不变，重定义宽度
            videoView.getHolder().setFixedSize(videoWidth, screenHeight);
            videoView.setVideoSize(videoWidth, screenHeight);
            XlogUtil.logDebug("PlayerSize", "最终：mScreenHeight=" + screenHeight + "，videoWidth=" + videoWidth);
            videoView.requestLayout();
        } else {
            XlogUtil.logDebug("PlayerSize", "mScreenScale=" + screenScale + "，mVideoScale=" + videoScale);
            XlogUtil.logDebug("PlayerSize", "视频较宽，播放器宽度取屏幕宽度，重置视频高度");
            //以宽度为标准，即屏幕宽度不变，计算高度
            int h = (int) (screenWidth / videoScale);
            //以宽度为标准，即屏幕宽度不变，重定义高度
            videoView.getHolder().setFixedSize(screenWidth, h);
            videoView.setVideoSize(screenWidth, h);
            XlogUtil.logDebug("PlayerSize", "最终：videoHeight=" + h + "，mScreenWidth=" + screenWidth);
            videoView.requestLayout();
        }
    }

    public final void notifyPlayType() {
        if (playTypeListener != null) {
            playTypeListener.onPlayTypeChanged(playState);
        }
    }

    /**
     * Reports buffering without touching playState, so the real state can be sent again
     * afterwards.
     */
    private void notifyBuffering() {
        if (playTypeListener != null) {
            playTypeListener.onPlayTypeChanged(5);
        }
    }


    // 暂停
    public final void pause() {
        //保存当前播放位置
        getCurrentPosition();
        if (null != videoView) {
            videoView.pause();
            playState = 3;
            notifyPlayType();
        }
    }

    // 播放
    public final void resume(boolean isSeek) {
        // The view is resumed, then started, then moved to the cached position; any exception is
        // logged and swallowed, and playState is left unchanged.
        try {
            if (null != videoView) {
                //判断对象不为空
                videoView.resume();
                videoView.start();
                seek((int) lastPosition, isSeek);
            }
        } catch (Exception e) {
            XlogUtil.logDebugWithThrowable("UMEPlayerListener", "resume", e);
        }
    }

    // 停止
    public final void stop() {
        if (null != videoView) {
            videoView.stopPlayback();
            // Position and duration fall back to cached values when the stopped view reports 0 or
            // less. When both are still 0 the check reads 0 >= 0 and reports finished (1) rather
            // than stopped (4).
            if (getCurrentPosition() >= getDuration()) {
                playState = 1;
            } else {
                playState = 4;
            }
            notifyPlayType();
        }
    }

    // 定位到第几秒
    public final void seek(int position, boolean isSeek) {
        // The requested position is cached first, so a later resume returns here even when the
        // view is absent.
        lastPosition = position;
        if (null != videoView) {
            videoView.seekTo(position);
            if (isSeek) {
                // For a user seek, buffering (5) is shown at once and the current playState is
                // sent again one second later on the view's thread; later seeks do not cancel the
                // delayed task.
                notifyBuffering();
                //一秒后回调具体播放状态
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyPlayType();
                    }
                }, 1000);
            }
        }
    }

    // 总时长
    public final long getDuration() {
        if (null != videoView) {
            long duration = videoView.getDuration();
            // Only positive values replace the cache, so an unprepared view returning 0 or -1
            // leaves the last known duration.
            if (duration > 0) {
                this.duration = duration;
            }
        }
        return this.duration;
    }

    // 当前播放位置
    public final long getCurrentPosition() {
        if (null != videoView) {
            long currentPosition = videoView.getCurrentPosition();
            if (currentPosition > 0) {
                lastPosition = currentPosition;
            }
        }
        return lastPosition;
    }


}
