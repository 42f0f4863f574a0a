/*
 * A RelativeLayout that inflates the common_player layout and joins its UmeVideoPlayer to a
 * CommonPlayerController. Play states raised by the player arrive in one switch. That switch shows
 * or hides the controller's loading, status, error and start views and changes its play/pause
 * icon. The controller's full-screen and back events are handled here: they toggle orientation,
 * the battery receiver and the system bar, or forward the back press to a CommonPlayerListener.
 * The remaining public methods pass settings to the controller or player; some guard against a
 * null child, and others assume initView found it.
 */
package com.braranor.android.lib.common.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.video.view.CommonPlayerController;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.NetHelper;

public class UmeCommonPlayer extends RelativeLayout{

    private RelativeLayout playerLayout;
    public CommonPlayerController controller;
    public UmeVideoPlayer player;
    private boolean orientationPort = true;
    private Context context;
    public String url;
    /**
     * Stored here and also forwarded to the player by setNotSetRate.
     */
    private boolean notSetRate;
    /**
     * Optional outside listener; only the back event reaches it.
     */
    CommonPlayerListener playerListener;

    /**
     * Each constructor stores the context before initView, which inflates through it.
     */
    public UmeCommonPlayer(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UmeCommonPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UmeCommonPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the layout's children sit directly under this view,
        // and the three findViewById casts below need those ids with those types in the layout.
        LayoutInflater.from(context).inflate(R.layout.common_player, this, true);
        playerLayout = (RelativeLayout) findViewById(R.id.playerRl);
        controller = (CommonPlayerController) findViewById(R.id.commonController);
        player = (UmeVideoPlayer) findViewById(R.id.player);

        player.setPlayerState(true);
        controller.setVideoPlayer(player);

        player.setUMSPlayTypeListener(new UmeVideoPlayer.UMSPlayTypeListener() {
            @Override
            public void onPlayTypeChanged(int playState) {
                // Nothing follows the switch, so the early returns taken when stateCallback is set
                // end the callback just as break would. Code added after the switch would be
                // skipped for those states, and always for 4 and 5.
                switch (playState) {
                    // -1 error: show the error view with its retry text, and hide loading and
                    // status.
                    case -1:
                        UmeLog.getInstance().d("PlayerLog", "播放错误1");
                        controller.statusLayout.setVisibility(GONE);
                        controller.loadingLayout.setVisibility(GONE);
                        controller.errorLayout.setVisibility(VISIBLE);
                        controller.retryText.setVisibility(VISIBLE);
                        if (controller.stateCallback != null) {
                            return;
                        }
                        break;
                    // 0 preparing: show the player and loading views, hide the error, cover and
                    // start views, and start the progress timer.
                    case 0:
                        UmeLog.getInstance().d("PlayerLog", "播放器准备中");
                        controller.videoPlayer.setVisibility(VISIBLE);
                        controller.loadingLayout.setVisibility(VISIBLE);
                        controller.retryText.setVisibility(GONE);
                        controller.errorLayout.setVisibility(GONE);
                        controller.videoCover.setVisibility(GONE);
                        controller.centerStartLayout.setVisibility(GONE);
                        NetHelper.getNetworkAccessMode(UmeSystem.getInstance().getApp());
                        controller.startProgressTimer();
                        if (controller.stateCallback != null) {
                            return;
                        }
                        break;
                    // 1 completed: stop the timer, hide the bars and show the center start views.
                    case 1:
                        UmeLog.getInstance().d("PlayerLog", "播放结束");
                        controller.loadingLayout.setVisibility(GONE);
                        controller.statusLayout.setVisibility(GONE);
                        controller.stopProgressTimer();
                        controller.setTopBottomVisible(false);
                        controller.centerStartLayout.setVisibility(VISIBLE);
                        controller.centerStartContainer.setVisibility(VISIBLE);
                        if (controller.stateCallback != null) {
                            return;
                        }
                        break;
                    case 2:
                        UmeLog.getInstance().d("PlayerLog", "正在播放");
                        controller.loadingLayout.setVisibility(GONE);
                        controller.statusLayout.setVisibility(GONE);
                        controller.centerStartContainer.setVisibility(GONE);
                        controller.retryText.setVisibility(GONE);
                        controller.videoPlayer.setVisibility(VISIBLE);
                        controller.centerStartLayout.setVisibility(GONE);
                        // The first playing state shows the pause icon and the top and bottom bars
                        // unless hideControls is set, then sets hasPlayed. Later playing states
                        // only match the icon to isPlaying or isPaused, and leave it unchanged
                        // when neither holds.
                        if (!controller.hasPlayed) {
                            controller.playPauseButton.setImageResource(R.drawable.player_pause);
                            controller.setTopBottomVisible(!controller.hideControls);
                            controller.hasPlayed = true;
                        } else if (controller.videoPlayer.isPlaying()) {
                            controller.playPauseButton.setImageResource(R.drawable.player_pause);
                        } else if (controller.videoPlayer.isPaused()) {
                            controller.playPauseButton.setImageResource(R.drawable.player_start);
                        }
                        if (controller.stateCallback != null) {
                            return;
                        }
                        break;
                    // 3 paused: show the start icon and the controller's pause display.
                    case 3:
                        UmeLog.getInstance().d("PlayerLog", "视频暂停");
                        controller.statusLayout.setVisibility(GONE);
                        controller.loadingLayout.setVisibility(GONE);
                        controller.playPauseButton.setImageResource(R.drawable.player_start);
                        controller.showPauseState();
                        if (controller.stateCallback != null) {
                            return;
                        }
                        break;
                    // 4 stopped only hides loading and status, and it returns whether or not
                    // stateCallback is set.
                    case 4:
                        UmeLog.getInstance().d("PlayerLog", "播放停止");
                        controller.statusLayout.setVisibility(GONE);
                        controller.loadingLayout.setVisibility(GONE);
                        return;
                    // 5 buffering replaces loading with the status layout and a fixed text, hides
                    // its hint, action and close views, and shows the start icon.
                    case 5:
                        UmeLog.getInstance().d("PlayerLog", "正在缓冲");
                        controller.loadingLayout.setVisibility(GONE);
                        controller.centerStartContainer.setVisibility(GONE);
                        controller.statusLayout.setVisibility(VISIBLE);
                        controller.playPauseButton.setImageResource(R.drawable.player_start);
                        controller.statusText.setText("正在缓冲...");
                        controller.statusHintView.setVisibility(GONE);
                        controller.statusActionView.setVisibility(GONE);
                        controller.statusCloseView.setVisibility(GONE);
                        return;
                    // 6 and 7 share one error path: the timer stops, the bars hide, and the error
                    // view shows a fixed failure message; retryText is not touched here.
                    case 6:
                    case 7:
                        UmeLog.getInstance().d("PlayerLog", "播放错误2");
                        controller.stopProgressTimer();
                        controller.setTopBottomVisible(false);
                        controller.statusLayout.setVisibility(GONE);
                        controller.loadingLayout.setVisibility(GONE);
                        controller.errorLayout.setVisibility(VISIBLE);
                        controller.showErrorMessage("视频加载失败，请稍后再试");
                        break;
                    default:
                        break;
                }
            }
        });
        controller.setControllerListener(new CommonPlayerController.CommonControllerListener() {
            // Full-screen clicks are routed to exitFullScreen.
            @Override
            public void onFullScreenClick() {
                exitFullScreen();
            }

            @Override
            public void onExitFullScreen() {
                controller.isVertical = true;
                controller.setControllerOrientation(true);
                controller.videoPlayer.setIsVertical(true);
                controller.titleText.setVisibility(GONE);
                controller.fullScreenButton.setVisibility(VISIBLE);
                controller.landBlankView.setVisibility(GONE);
                // The registered flag guards the unregister call, since Android throws
                // IllegalArgumentException for a receiver that is not registered; clearing the
                // flag makes a second exit skip it.
                if (controller.batteryReceiverRegistered) {
                    controller.context.unregisterReceiver(controller.batteryReceiver);
                    controller.batteryReceiverRegistered = false;
                }
                controller.systemBarLayout.setVisibility(GONE);
                setOrientationPort(true);
            }

            @Override
            public void onBackClick() {
                // The back button is forwarded as onPlayerClose to the outside listener, if one is
                // set.
                if(playerListener != null) {
                    playerListener.onPlayerClose();
                }
            }
        });
    }

    public void setUrl(String url) {
        // The URL is written to the controller and also kept in the public url field.
        controller.videoUrl = url;
        this.url = url;
    }

    public void setTitle(String title) {
        controller.setTitle(title);
    }

    public void setBgUrl(String url) {
        controller.setVideoPicture(url);
    }

    /**
     * Calls controller.enterFullScreen and records landscape with setOrientationPort(false).
     */
    public final void exitFullScreen() {
        controller.enterFullScreen();
        setOrientationPort(false);
    }

    public void setZOrderOnTop(boolean zOrderOnTop) {
        if(null != controller) {
            controller.setZOrderOnTop(zOrderOnTop);
        }
    }

    public void setPlayerListener(CommonPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Outside hook for the back event that the controller reports through onBackClick.
     */
    public interface CommonPlayerListener {
        void onPlayerClose();
    }

    public void setOrientationPort(boolean isOrientationPort) {
        this.orientationPort = isOrientationPort;
    }

    public void setOnBackClick(View.OnClickListener onBackClick) {
        if (null != controller) {
            controller.setOnBackClick(onBackClick);
        }
    }

    public void setOnFullScreenIconClick(View.OnClickListener onFullScreenIconClick) {
        if (null != controller) {
            controller.setOnFullScreenIconClick(onFullScreenIconClick);
        }
    }

    /**
     * Returns 0 when there is no controller, otherwise the controller's value.
     */
    public long getCurrentPlayTime() {
        if (null != controller) {
            return controller.getCurrentPlayTime();
        }
        return 0;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden controller takes no layout space.
     */
    public void setControllerVisible(boolean visible) {
        if(null != controller){
            controller.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The flag is kept here even when no player exists yet to receive it.
     */
    public void setNotSetRate(boolean notSetRate) {
        this.notSetRate = notSetRate;
        if (null != player) {
            player.setNotSetRate(notSetRate);
        }
    }
}
