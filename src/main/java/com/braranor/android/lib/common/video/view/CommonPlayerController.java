/*
 * Builds the touch and button overlay that sits on top of a UmeVideoPlayer and drives it. It
 * inflates the controller layout and turns button clicks, seek bar drags and screen swipes into
 * player calls. It also writes player state back into the views. A once-a-second Timer posts to
 * the UI thread to copy current time, duration and buffer into the seek bar and time labels. That
 * timer is stopped while a horizontal swipe previews a seek and restarted on release. A
 * five-second CountDownTimer hides the top and bottom bars, and entering full screen registers a
 * battery receiver that fills the system bar. setVideoPlayer and setControllerListener must be
 * called before touches or clicks arrive, because those paths use both directly.
 */
package com.braranor.android.lib.common.video.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.util.player.VideoUtil;
import com.braranor.android.lib.common.video.player.UmeVideoPlayer;
import com.braranor.android.lib.common.video.util.DoubleClickListener;
import com.norsabex.android.umeutils.ActivityUtils;
import com.norsabex.sdk.common.base.util.UmeImageUtil;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.NetHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器的控制界面<br>
 * 控制播放、暂停、滑动改变播放进度、亮度、音量、全屏、返回等
 *
 */
public class CommonPlayerController extends RelativeLayout implements View.OnClickListener,
    View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
  /** 播放器 */
  public UmeVideoPlayer videoPlayer;
  /** 顶部进度条容器 */
  public LinearLayout topLayout;
  /** 顶部进度条的标题 */
  public TextView titleText;
  /** 底部进度条容器 */
  public RelativeLayout bottomLayout;
  /** 正中间的开始播放图标容器 */
  public LinearLayout centerStartContainer;
  /** 正中间的开始播放图标 */
  public RelativeLayout centerStartLayout;
  /** 封面图片 */
  public ImageView videoCover;
  /** 开始或者暂停按钮按钮 */
  public ImageView playPauseButton;
  /** 当前播放时间 */
  TextView positionText;
  /** 总的播放时间 */
  TextView durationText;
  /** 播放进度 */
  SeekBar seekBar;
  /** 全屏按钮 */
  public ImageView fullScreenButton;
  /** 视频背景的容器 */
  public RelativeLayout videoBackgroundLayout;
  /** 加载中的浮层 */
  public LinearLayout loadingLayout;
  /** 快进或者退回的浮层 */
  public LinearLayout changePositionLayout;
  /** 快进或者退回停下按拖动后，移动到的时间 */
  private TextView changePositionText;
  /** 快进或者退回的进度条 */
  ProgressBar positionProgress;
  /** 改变亮度的container */
  public RelativeLayout brightnessLayout;
  /** 改变亮度的进度条 */
  private ProgressBar brightnessProgress;
  /** 改变声音大小的container */
  public RelativeLayout volumeLayout;
  /** 加载提示的text */
  public TextView loadingText;
  /** 改变声音大小的进度条 */
  private ProgressBar volumeProgress;
  /** 控制改变声音的图标 */
  private ImageView volumeIcon;
  /** 播放出错的提示 */
  public LinearLayout errorLayout;
  /** 重试的按钮 */
  public TextView retryText;
  /** 播放出错的说明 */
  private TextView errorText;
  /** 缓冲等状态的浮层 */
  public LinearLayout statusLayout;
  /**
   * Views of the status overlay, bound in initViews; within this class they are only looked up,
   * and their content and visibility are left to callers.
   */
  public TextView statusText;
  public View statusHintView;
  public View statusActionView;
  public View statusCloseView;
  /** 是否已开始播放过 */
  public boolean hasPlayed;
  /** 开始播放时不显示顶部和底部 */
  public boolean hideControls;
  /** Outside listener of the play states; UmeCommonPlayer checks for it. */
  public UmeVideoPlayer.UMSPlayTypeListener stateCallback;
  /** 全屏时显示的空白View */
  public View landBlankView;
  /** 系统信息栏（网络、时间、电量） */
  public RelativeLayout systemBarLayout;
  /** 系统网络信息 */
  private TextView systemNetText;
  /** 系统时间信息 */
  private TextView systemTimeText;
  /** 系统电量百分比 */
  private TextView batteryPercentText;
  /**
   * Set once the battery receiver is registered, so repeated enterFullScreen calls do not register
   * it a second time.
   */
  public boolean batteryReceiverRegistered;
  /** 白色电量条 */
  private View batteryWhiteView;
  /** 黑色电量条 */
  private View batteryBlankView;
  /** 返回按钮 */
  private ImageView backButton;
  public boolean zOrderOnTop = false;
  /** 电池状态广播 */
  public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    // Turns the battery broadcast into a percentage and splits the battery icon between two
    // weighted views. For example, level 45 of scale 100 gives "45%", a white weight of 45 and a
    // dark weight of 56. A level of 3 still shows "3%", but its bar weight is raised to the
    // minimum of 8 so some white stays visible.
    @Override public void onReceive(Context context, Intent intent) {
      int currLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0); // 当前电量
      int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);    // 总电量
      int percent = (int) (((float) currLevel) / total * 100);
      batteryPercentText.setText(percent + "%");
      if (percent < 8) {
        percent = 8;
      }
      batteryWhiteView.setLayoutParams(
          new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percent));
      batteryBlankView.setLayoutParams(
          new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
              100 + 1 - percent));
    }
  };
  /**
   * Constructor context; also used to find the host activity for brightness changes, to register
   * the battery receiver and to build toasts.
   */
  public Context context;
  /** Top和Bottom是否显示 */
  public boolean isTopBottomVisible = false;
  /** 监听视频播放的进度的timer */
  private Timer progressTimer;
  /**
   * Timer and task are dropped together by stopProgressTimer and rebuilt by startProgressTimer,
   * because a cancelled Timer cannot schedule again.
   */
  private TimerTask progressTask;
  /** 记录触摸的坐标 */
  private float touchStartX;
  /**
   * Position of ACTION_DOWN in this view's coordinates; every MOVE measures its deltas from here,
   * not from the previous event.
   */
  private float touchStartY;
  /** 是否在滑动屏幕改变进度 */
  private boolean isSeeking;
  /** 是否在改变声音 */
  private boolean isChangingVolume;
  /** 是否在改变亮度 */
  private boolean isChangingBrightness;
  /** 滑动改变播放进度的起始位置 */
  private long seekStartPosition;
  /** 滑动改变播放进度要去的位置 */
  private long seekTargetPosition;
  /** 滑动改变声音大小起始大小 */
  private int initialVolume;
  /** 滑动改变亮度的 起始值 */
  private float initialBrightness;
  /** 声音 */
  private AudioManager audioManager;
  /** 现在是竖屏嘛 */
  public boolean isVertical = true;
  /** video url */
  public String videoUrl;
  /** 自动隐藏浮层的计时器 */
  private CountDownTimer hideTimer;
  /** 是否正在拖动进度条 */
  private boolean isTrackingTouch = false;

  /**
   * Each of the three constructors stores the context, installs this view as its own touch
   * listener and inflates the children, so all view fields are bound once construction returns.
   */
  public CommonPlayerController(Context context) {
    super(context);
    this.context = context;
    this.setOnTouchListener(this);
    initViews();
  }

  public CommonPlayerController(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.setOnTouchListener(this);
    initViews();
  }

  public CommonPlayerController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    this.setOnTouchListener(this);
    initViews();
  }

  public void setVideoPlayer(UmeVideoPlayer videoPlayer) {
    this.videoPlayer = videoPlayer;
  }

  public void setTitle(String title) {
    titleText.setText(title);
  }

  /**
   * Always starts from position 0; a null videoUrl makes this a no-op, so the retry button does
   * nothing until a URL is set.
   */
  private void playVideo() {
    if (videoUrl == null) {
      return;
    }
    videoPlayer.play(videoUrl, 0);
  }

  /**
   * Dispatches by comparing the clicked view with the bound children. The back and full-screen
   * branches go through controllerListener, which must already be set.
   */
  @Override public void onClick(View v) {
    if (v == centerStartContainer) {// 点击播放按钮容器
      // Acts only from the idle state, neither paused nor playing: it hides the cover, error and
      // bars, shows the preparing text and starts progress polling.
      if (!videoPlayer.isPaused() && !videoPlayer.isPlaying()) {
        playVideo();
        videoCover.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        loadingText.setText("正在准备...");
        errorLayout.setVisibility(GONE);
        topLayout.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);
        centerStartLayout.setVisibility(GONE);

        startProgressTimer();
      }
    } else if (v == backButton) {
      // In portrait the back button leaves the screen; in landscape it only asks the host to exit
      // full screen.
      if (isVertical) {
        controllerListener.onBackClick();
      } else {
        controllerListener.onExitFullScreen();
      }
    } else if (v == fullScreenButton) {
      controllerListener.onFullScreenClick();
    } else if (v == playPauseButton) {
      if (videoPlayer.isPlaying()) {
        // Pausing goes through the player's listener rather than the player itself; the toast
        // appears only on one specific activity, as decided in showToast.
        videoPlayer.playerListener.pause();
        showToast("已暂停");
        playPauseButton.setImageResource(R.drawable.player_start);
      } else if (videoPlayer.isPaused()) {
        // A paused player is resumed through syncPlayback, and the icon switches to pause to
        // match.
        videoPlayer.syncPlayback();
        playPauseButton.setImageResource(R.drawable.player_pause);
      } else {
        // Neither playing nor paused: this restarts from the value held by the swipe-seek progress
        // bar, which mirrors the last polled or previewed position.
        videoPlayer.play(videoUrl, positionProgress.getProgress());
        playPauseButton.setImageResource(R.drawable.player_pause);
      }
    } else if (v == retryText) {
      playVideo();
    }
  }

  public CommonControllerListener controllerListener;

  public void setControllerListener(CommonControllerListener listener) {
    controllerListener = listener;
  }

  /**
   * Implemented by the host to react to back and full-screen taps that this controller does not
   * handle itself.
   */
  public interface CommonControllerListener {
    /**
     * 全屏
     */
    void onFullScreenClick();

    /**
     * 退出全屏
     */
    void onExitFullScreen();

    /**
     * 点击返回按钮
     */
    void onBackClick();
  }

  /**
   * 进入全屏
   */
  public final void enterFullScreen() {
    // Marks landscape on both the controller and the player, shows the title and blank spacer,
    // hides the full-screen button and starts battery updates.
    isVertical = false;
    setControllerOrientation(false);
    videoPlayer.setIsVertical(false);
    titleText.setVisibility(VISIBLE);
    fullScreenButton.setVisibility(GONE);
    landBlankView.setVisibility(VISIBLE);
    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state at
    // once and the bar fills without waiting for a change.
    if (!batteryReceiverRegistered) {
      context.registerReceiver(batteryReceiver,
          new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      batteryReceiverRegistered = true;
    }
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    // Gestures are ignored until playback has started or paused. The method returns false except
    // when an UP ends a gesture, so ordinary taps still reach the click listener, while the end of
    // a swipe does not count as a tap.
    if (videoPlayer.isPaused() || videoPlayer.isPlaying()) {
      float x = event.getX();
      float y = event.getY();

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // A new touch clears all three gesture modes, so each gesture commits to exactly one
          // mode.
          touchStartX = x;
          touchStartY = y;
          isSeeking = false;
          isChangingVolume = false;
          isChangingBrightness = false;
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          UmeLog.getInstance().d("OntouchLog", "手势up了");
          // The checks run in priority order, and the visibility tests also close an overlay left
          // showing. The seek target is applied only here, on release, and then polling restarts.
          if (isSeeking || changePositionLayout.getVisibility() == VISIBLE) {
            videoPlayer.seekTo((int) seekTargetPosition);
            changePositionLayout.setVisibility(GONE);
            startProgressTimer();
            UmeLog.getInstance().d("OntouchLog", "隐藏进度");
            return true;
          }
          if (isChangingBrightness || brightnessLayout.getVisibility() == VISIBLE) {
            brightnessLayout.setVisibility(GONE);
            UmeLog.getInstance().d("OntouchLog", "隐藏亮度");
            return true;
          }
          if (isChangingVolume || volumeLayout.getVisibility() == VISIBLE) {
            volumeLayout.setVisibility(GONE);
            UmeLog.getInstance().d("OntouchLog", "隐藏音量");
            return true;
          }
          break;
        case MotionEvent.ACTION_MOVE:
          float deltaX = x - touchStartX;
          float deltaY = y - touchStartY;
          float absDeltaX = Math.abs(deltaX);
          float absDeltaY = Math.abs(deltaY);
          // 如果没有滑动过
          if (!isSeeking && !isChangingVolume && !isChangingBrightness) {
            // 如果x的距离大于80，则判定为滑动屏幕改变进度
            if (absDeltaX >= 80) {
              // The first axis to pass 80 px fixes the mode; if both pass in the same event,
              // horizontal wins. Polling stops so the timer does not overwrite the previewed
              // position, and seekStartPosition anchors all later deltas.
              stopProgressTimer();
              isSeeking = true;
              seekStartPosition = videoPlayer.getCurrentTime();
            } else if (absDeltaY >= 80) {
              // The left half of this view controls window brightness, and the right half controls
              // the music stream volume.
              if (touchStartX < getWidth() * 0.5f) {// 如果触摸起始点小于屏幕宽度的一半
                isChangingBrightness = true;
                initialBrightness = VideoUtil.getActivity(context)
                    .getWindow()
                    .getAttributes().screenBrightness;
              } else {
                isChangingVolume = true;
                initialVolume = getVolume();
              }
            }
          }
          if (isChangingBrightness) {
            // Screen y grows downward, so the sign is flipped to make an upward swipe brighter.
            deltaY = -deltaY;
            float deltaBrightness = deltaY * 3 / getHeight();
            // For example, a view height of 600 and a finger moved up 200 px give +1.0, so a
            // full-height swipe spans three times the 0 to 1 range. A negative starting value,
            // meaning no window override, is clamped to 0 after the delta is added.
            float finalBrightness = initialBrightness + deltaBrightness;
            finalBrightness = Math.max(0, Math.min(finalBrightness, 1));
            WindowManager.LayoutParams attributes =
                VideoUtil.getActivity(context).getWindow().getAttributes();
            attributes.screenBrightness = finalBrightness;
            VideoUtil.getActivity(context).getWindow().setAttributes(attributes);
            brightnessLayout.setVisibility(View.VISIBLE);
            int newBright = (int) (finalBrightness * 100);
            brightnessProgress.setProgress(newBright);
            UmeLog.getInstance().d("OntouchLog", "显示亮度");
          }
          if (isChangingVolume) {
            int absoluteMaxVolume = getMaxVolume();
            // For example, with a max of 15 and a height of 600, moving the finger up 100 px gives
            // 100*15*3/600 = 7.5, truncated to 7 steps. Truncation toward zero means very small
            // moves change nothing.
            int deltaVolume = (int) (-deltaY * absoluteMaxVolume * 3 / getHeight());
            int finalVolume = initialVolume + deltaVolume;
            finalVolume = Math.max(0, Math.min(absoluteMaxVolume, finalVolume));
            setVolume(finalVolume);
            // This is float division, so a max of 0 (no AudioManager) yields NaN, which casts to 0
            // and shows the mute icon.
            int percentVolume = (int) (finalVolume * 100.0f / absoluteMaxVolume);
            volumeLayout.setVisibility(View.VISIBLE);
            volumeProgress.setProgress(percentVolume);
            if (percentVolume == 0) {
              volumeIcon.setImageResource(com.braranor.android.lib.common.R.drawable.video_volume_mute);
            } else {
              volumeIcon.setImageResource(com.braranor.android.lib.common.R.drawable.video_volume_change);
            }
            UmeLog.getInstance().d("OntouchLog", "显示音量");
          }
          if (isSeeking) {
            long totalDuration = videoPlayer.getDuration();
            // For example, with a duration of 600000 ms and a width of 1080, swiping right 540 px
            // from 100000 ms gives 100000 + 300000 = 400000. The result is then clamped to
            // 0..duration.
            seekTargetPosition = (long) (seekStartPosition + totalDuration * deltaX / getWidth());
            seekTargetPosition = Math.max(0, Math.min(totalDuration, seekTargetPosition));
            UmeLog.getInstance().d("OntouchLog", "显示进度");

            showSeekPosition();
            // Keeps the bars shown during the swipe and re-arms the auto-hide timer when not
            // playing.
            setTopBottomVisible(true);
          }
          break;
      }
    }
    return false;
  }

  /**
   * 显示拖动到的播放位置
   */
  private void showSeekPosition() {
    // Shows the target in both the bottom time label and the swipe overlay and moves both bars.
    // The bars take milliseconds because polling sets their max to the duration.
    changePositionLayout.setVisibility(View.VISIBLE);
    String postionTime = VideoUtil.formatTime(seekTargetPosition);
    positionText.setText(postionTime);
    changePositionText.setText(postionTime);
    seekBar.setProgress((int) seekTargetPosition);
    positionProgress.setProgress((int) seekTargetPosition);
  }

  /**
   * The system bar appears only in landscape and only together with the bars. The network label is
   * updated only when connected and on one of the listed modes (matched against NetHelper's exact
   * strings, including "WiFI"); otherwise it keeps its last text.
   */
  public void setTopBottomVisible(boolean visible) {
    topLayout.setVisibility(visible ? VISIBLE : GONE);
    bottomLayout.setVisibility(visible ? VISIBLE : GONE);
    if (isVertical) {
      systemBarLayout.setVisibility(GONE);
    } else {
      if (visible) {
        systemBarLayout.setVisibility(VISIBLE);
        if (NetHelper.isConnected()) {
          String accessMode = NetHelper.getNetworkAccessMode(context);
          if ("WiFI".equals(accessMode)) {
            systemNetText.setText("Wi-Fi");
          } else if ("2G".equals(accessMode)) {
            systemNetText.setText("2G");
          } else if ("3G".equals(accessMode)) {
            systemNetText.setText("3G");
          } else if ("4G".equals(accessMode)) {
            systemNetText.setText("4G");
          } else if ("5G".equals(accessMode)) {
            systemNetText.setText("5G");
          }
        }
        systemTimeText.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
      }
    }

    isTopBottomVisible = visible;
    // Showing the bars while playing arms no timer; hiding them always cancels a pending one.
    if (visible) {
      if (!videoPlayer.isPlaying()) {
        scheduleAutoHide();
      }
    } else {
      cancelAutoHide();
    }
  }

  /**
   * 设定5秒后播放隐藏顶部和底部进度条
   */
  private void scheduleAutoHide() {
    // Cancelling first makes a re-arm restart the full five seconds. The single CountDownTimer is
    // reused, and because its interval equals its total time, only onFinish matters.
    cancelAutoHide();
    if (hideTimer == null) {
      hideTimer = new CountDownTimer(5000, 5000) {
        @Override public void onTick(long millisUntilFinished) {
        }

        @Override public void onFinish() {
          setTopBottomVisible(false);
        }
      };
    }
    hideTimer.start();
  }

  /**
   * 取消5秒后隐藏顶部和底部进度条
   */
  public final void cancelAutoHide() {
    if (hideTimer != null) {
      hideTimer.cancel();
    }
  }

  /**
   * Shows a custom long toast only when the foreground activity's class name matches the
   * hard-coded one; any exception while reading the top activity skips the toast silently. In
   * portrait the toast sits at the top with an offset from VideoUtil, and in landscape it is
   * centred.
   */
  public final void showToast(String message) {
    boolean isVideoDetailAct;
    try {
      isVideoDetailAct =
          "com.norsabex.android.msky.player.activity.VideoDetailActivity".equals(
              ActivityUtils.getTopActivity().getClass().getName());
    } catch (Exception ignored) {
      return;
    }
    if (!isVideoDetailAct) {
      return;
    }
    Toast toast = new Toast(context);
    LayoutInflater inflater = LayoutInflater.from(context);
    View layout =
        inflater.inflate(com.braranor.android.lib.common.R.layout.video_detail_toast, null);
    TextView textView = (TextView) layout.findViewById(R.id.toastTv);
    textView.setText(message);
    toast.setView(layout);
    if (isVertical) {
      toast.setGravity(Gravity.TOP, 0, VideoUtil.getToastOffset(context));
    } else {
      toast.setGravity(Gravity.CENTER, 0, 0);
    }
    toast.setDuration(Toast.LENGTH_LONG);
    toast.show();
  }

  /**
   * Uses isTrackingTouch rather than fromUser, so progress updates from polling are ignored and
   * only a user drag previews the thumb as the seek target.
   */
  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (isTrackingTouch) {
      seekTargetPosition = seekBar.getProgress();
      showSeekPosition();
      setTopBottomVisible(true);
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {
    isTrackingTouch = true;
  }

  /**
   * On release this seeks to the thumb value in milliseconds and re-arms auto-hide; syncPlayback
   * runs first when the player reports playing.
   */
  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    // 同步播放状态
    if (videoPlayer.isPlaying()) {
      videoPlayer.syncPlayback();
    }

    isTrackingTouch = false;
    int progress = seekBar.getProgress();
    videoPlayer.seekTo(progress);
    scheduleAutoHide();
  }

  /**
   * 开始计时
   */
  public final void startProgressTimer() {
    // Always starts a fresh Timer and task, since stopProgressTimer nulls both; the task fires
    // immediately and then every second.
    stopProgressTimer();
    if (progressTimer == null) {
      progressTimer = new Timer();
    }
    if (progressTask == null) {
      progressTask = new TimerTask() {
        @Override public void run() {
          // The TimerTask runs on the Timer's background thread, so view updates are posted to the
          // UI thread.
          post(new Runnable() {
            @Override public void run() {// 设置缓存进度
              long currentTime = videoPlayer.getCurrentTime();
              long duration = videoPlayer.getDuration();

              // The max is reset each tick in milliseconds, so the seek bar's progress can be
              // passed directly to seekTo.
              seekBar.setMax((int) duration);
              positionProgress.setMax((int) duration);
              // For example, a duration of 200000 ms at 35 percent buffered gives a secondary
              // progress of 70000.
              int buffer = (int) (duration * videoPlayer.getBufferPercentage() / 100f);

              seekBar.setSecondaryProgress(buffer);// 缓存进度
              seekBar.setProgress((int) currentTime);// 播放进度
              String time = VideoUtil.formatTime(currentTime);
              positionText.setText(time);
              durationText.setText(VideoUtil.formatTime(duration));
            }
          });
        }
      };
    }
    progressTimer.schedule(progressTask, 0, 1000);
  }

  /**
   * 停止计时
   */
  public final void stopProgressTimer() {
    // Can be called repeatedly: each part is cancelled and nulled only if present.
    if (progressTimer != null) {
      progressTimer.cancel();
      progressTimer = null;
    }
    if (progressTask != null) {
      progressTask.cancel();
      progressTask = null;
    }
  }

  /**
   * Only records the orientation used later for the back button, system bar and toast placement;
   * it changes no views.
   */
  public void setControllerOrientation(boolean isVertical) {
    this.isVertical = isVertical;
  }

  public void setVideoPicture(String coverUrl) {
    UmeImageUtil.loadImage(coverUrl, videoCover);
  }

  /**
   * Reads the music stream volume and returns 0 when the audio service was unavailable; the volume
   * gesture then sees a max of 0.
   */
  public int getVolume() {
    if (audioManager != null) {
      return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    return 0;
  }

  public int getMaxVolume() {
    if (audioManager != null) {
      return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    return 0;
  }

  public void setVolume(int volume) {
    if (audioManager != null) {
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
  }

  private void initViews() {
    // Inflates into this view with attach set to true, then binds children by id; the casts rely
    // on the layout's view types. Clicks from the five controls come back to onClick, and the seek
    // bar reports to this class.
    LayoutInflater.from(context).inflate(R.layout.common_video_controller, this, true);
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    centerStartContainer = (LinearLayout) this.findViewById(R.id.centerStartLl);
    centerStartLayout = (RelativeLayout) this.findViewById(R.id.centerStartRl);
    videoCover = (ImageView) this.findViewById(R.id.videoIv);
    systemBarLayout = (RelativeLayout) this.findViewById(R.id.systemBarRl);
    systemNetText = (TextView) this.findViewById(R.id.systemNetTv);
    systemTimeText = (TextView) this.findViewById(R.id.systemTimeTv);
    batteryPercentText = (TextView) this.findViewById(R.id.batteryPercentTv);
    batteryWhiteView = this.findViewById(R.id.batteryWhiteView);
    batteryBlankView = this.findViewById(R.id.batteryBlankView);
    topLayout = (LinearLayout) this.findViewById(R.id.topLl);
    backButton = (ImageView) this.findViewById(R.id.backIv);
    titleText = (TextView) this.findViewById(R.id.titleTv);
    bottomLayout = (RelativeLayout) this.findViewById(R.id.bottomRl);
    playPauseButton = (ImageView) this.findViewById(R.id.restartOrPauseIv);
    positionText = (TextView) this.findViewById(R.id.positionTv);
    durationText = (TextView) this.findViewById(R.id.durationTv);
    seekBar = (SeekBar) this.findViewById(R.id.seekBar);
    fullScreenButton = (ImageView) this.findViewById(R.id.fullScreenIv);
    videoBackgroundLayout = (RelativeLayout) this.findViewById(R.id.umeVideoBgRl);
    loadingLayout = (LinearLayout) this.findViewById(R.id.loadingLl);
    loadingText = (TextView) this.findViewById(R.id.load_text);
    changePositionLayout = (LinearLayout) this.findViewById(R.id.changePositionLl);
    changePositionText = (TextView) this.findViewById(R.id.changePositionCurrentTv);
    positionProgress = (ProgressBar) this.findViewById(R.id.changePositionProbar);
    brightnessLayout = (RelativeLayout) this.findViewById(R.id.changeBrightnessRl);
    brightnessProgress = (ProgressBar) this.findViewById(R.id.changeBrightnessProbar);
    volumeLayout = (RelativeLayout) this.findViewById(R.id.changeVolumeRl);
    volumeProgress = (ProgressBar) this.findViewById(R.id.changeVolumeProbar);
    volumeIcon = (ImageView) this.findViewById(R.id.volumeIv);
    errorLayout = (LinearLayout) this.findViewById(R.id.errorLl);
    retryText = (TextView) this.findViewById(R.id.retryTv);
    errorText = (TextView) this.findViewById(R.id.errorTv);
    statusLayout = (LinearLayout) this.findViewById(R.id.statusLl);
    statusText = (TextView) this.findViewById(R.id.statusTv);
    statusHintView = this.findViewById(R.id.statusHintTv);
    statusActionView = this.findViewById(R.id.statusActionTv);
    statusCloseView = this.findViewById(R.id.statusCloseIv);
    landBlankView = this.findViewById(R.id.landBlankView);
    centerStartContainer.setOnClickListener(this);
    backButton.setOnClickListener(this);
    playPauseButton.setOnClickListener(this);
    fullScreenButton.setOnClickListener(this);
    retryText.setOnClickListener(this);
    seekBar.setOnSeekBarChangeListener(this);
    // Taps on the controller body go to a DoubleClickListener whose onDoubleClick toggles the top
    // and bottom bars.
    this.setOnClickListener(new DoubleClickListener() {
      @Override public void onDoubleClick() {
        setTopBottomVisible(!isTopBottomVisible);
      }
    });
  }

  /**
   * 暂停时显示顶部和底部
   */
  public void showPauseState() {
    setTopBottomVisible(true);
  }

  /**
   * 显示出错说明，不带重试
   */
  public void showErrorMessage(String message) {
    // Sets the text and hides retry but does not show errorLayout; its visibility is left to
    // callers.
    errorText.setText(message);
    retryText.setVisibility(GONE);
  }

  /**
   * 离开窗口时重置播放器
   */
  @Override protected void onDetachedFromWindow() {
    // Resets the player whenever the controller leaves the window.
    super.onDetachedFromWindow();
    if (videoPlayer != null) {
      videoPlayer.reset();
    }
  }

  /**
   * 设置播放器返回按钮的监听
   *
   * @param backListener 监听
   */
  public void setOnBackClick(OnClickListener backListener) {
    // Replaces this controller as the back button's listener, so onClick's back branch and
    // controllerListener no longer run for that button.
    if (backButton != null) {
      backButton.setOnClickListener(backListener);
    }
  }

  /**
   * 设置播放器全屏按钮的监听
   *
   * @param fullScreenListener 监听
   */
  public void setOnFullScreenIconClick(OnClickListener fullScreenListener) {
    // Replaces this controller as the listener, so onFullScreenClick is no longer called for this
    // button.
    if (fullScreenButton != null) {
      fullScreenButton.setOnClickListener(fullScreenListener);
    }
  }

  /**
   * 获取播放器当前播放时间
   *
   * @return 当前时间
   */
  public long getCurrentPlayTime() {
    // Returns 0 before a player is attached.
    if (videoPlayer != null) {
      return videoPlayer.getCurrentTime();
    }
    return 0;
  }

  public void setZOrderOnTop(boolean zOrderOnTop) {
    if (videoPlayer != null) {
      videoPlayer.setZOrderOnTop(zOrderOnTop);
    }
  }
}
