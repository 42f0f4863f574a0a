/*
 * Overlay controls for a NiceVideoPlayer: poster, title, play/pause, full-screen and lock buttons,
 * plus a gesture detector for taps, double taps and vertical slides. The player pushes state
 * changes, errors, buffering and full-screen changes into the package-private on* methods, which
 * update the buttons and forward events to an optional NicePlayerListener. While playing, a
 * main-thread Runnable reports position and duration in seconds every second. Button visibility
 * depends on mShowControls, mLocked, mShowLock and full-screen state, all recomputed in
 * updateControls.
 */
package com.norsabex.sdk.common.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsabex.sdk.common.imageloader.UmeImageLoader;
import com.norsabex.sdk.common.imageloader.listener.OnLoadImageListener;

/**
 * Controls over a NiceVideoPlayer: poster, title, play/pause, full screen and lock buttons, tap and
 * slide gestures. Tells its listener what the player and the user do.
 */
public class TxVideoPlayerController extends FrameLayout {
    /**
     * Progress report period in ms.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    private final ImageView mPoster;
    private final TextView mTitle;
    private final ImageView mPlayPause;
    private final ImageView mFullScreen;
    private final ImageView mLock;
    /**
     * Main-looper handler, so progress reports run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector mGestureDetector;
    private NiceVideoPlayer mNiceVideoPlayer;
    private NicePlayerListener mListener;
    /**
     * Controls show by default; the lock button stays hidden until weexMakeShowLock(true).
     */
    private boolean mShowControls = true;
    private boolean mShowLock;
    private boolean mLocked;
    /**
     * Slide-for-volume is off inline and on in full screen by default; double-tap play/pause is on
     * in both.
     */
    private boolean mVslideGesture;
    private boolean mVslideGestureFullscreen = true;
    private boolean mPlayGesture = true;
    private boolean mPlayGestureFullscreen = true;

    /**
     * Reschedules itself only while playing, so the loop ends once playback stops; state changes
     * also cancel it. Example: at 12500 ms of 60000 it reports 12.5 and 60.0.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mNiceVideoPlayer != null && mNiceVideoPlayer.isPlaying()) {
                if (mListener != null) {
                    mListener.onProgressChanged(mNiceVideoPlayer.getCurrentPosition() / 1000f,
                            mNiceVideoPlayer.getDuration() / 1000f);
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        mPoster = new ImageView(context);
        mPoster.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Children are added in drawing order: poster at the back, buttons above it.
        addView(mPoster, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        mPlayPause = new ImageView(context);
        mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        addView(mPlayPause, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        mFullScreen = new ImageView(context);
        mFullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mFullScreen, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        mLock = new ImageView(context);
        mLock.setImageResource(android.R.drawable.ic_lock_idle_lock);
        // Starts hidden; updateControls shows it only in full screen with mShowLock set.
        mLock.setVisibility(GONE);
        addView(mLock, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START));

        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        mFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles based on the player's current full-screen flag.
                performFullScreen(!mNiceVideoPlayer.isFullScreen());
            }
        });
        mLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking hides title, play/pause and full-screen buttons and blocks the play and
                // volume gestures; the lock button itself stays so it can unlock.
                mLocked = !mLocked;
                updateControls();
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming onDown is what lets GestureDetector deliver the later taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap window passes with no second tap; it reports but
                // does not change playback.
                if (mListener != null && mNiceVideoPlayer != null) {
                    mListener.onClickEvent(mNiceVideoPlayer.isPlaying(), mNiceVideoPlayer.isFullScreen(),
                            mNiceVideoPlayer.getCurrentPosition() / 1000f);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mNiceVideoPlayer == null) {
                    return false;
                }
                // Playback toggles only when unlocked and the flag for the current mode is on; the
                // listener hears the double tap either way, with the state after any toggle.
                if (!mLocked && (mNiceVideoPlayer.isFullScreen() ? mPlayGestureFullscreen : mPlayGesture)) {
                    togglePlay();
                }
                if (mListener != null) {
                    mListener.onDoubleClick(mNiceVideoPlayer.isPlaying(), mNiceVideoPlayer.isFullScreen(),
                            mNiceVideoPlayer.getCurrentPosition() / 1000f);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean enabled = mNiceVideoPlayer != null
                        && (mNiceVideoPlayer.isFullScreen() ? mVslideGestureFullscreen : mVslideGesture);
                // Only mostly vertical drags count; horizontal or locked ones are not consumed.
                if (mLocked || !enabled || Math.abs(distanceY) <= Math.abs(distanceX)) {
                    return false;
                }
                AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                // distanceY is previous minus current Y, so positive means dragging up, which
                // raises volume one step per scroll event; flag 0 shows no system volume UI.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        distanceY > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, whose result decides whether this view
        // consumes it.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Called from NiceVideoPlayer.setController; the player reference is null before that.
     */
    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public void setNicePlayerListener(NicePlayerListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Loads the poster shown until playback starts; the listener hears whether it loaded.
     */
    public void setBgImg(String url) {
        // The result may arrive as Drawable or Bitmap; any other type leaves the poster unchanged
        // yet still reports success.
        UmeImageLoader.getInstance().with(getContext()).load(url).into(new OnLoadImageListener<Object>() {
            @Override
            public void onResourceReady(Object resource) {
                if (resource instanceof Drawable) {
                    mPoster.setImageDrawable((Drawable) resource);
                } else if (resource instanceof Bitmap) {
                    mPoster.setImageBitmap((Bitmap) resource);
                }
                if (mListener != null) {
                    mListener.onPosterLoaded(true);
                }
            }

            @Override
            public void onLoadFailed(String message) {
                if (mListener != null) {
                    mListener.onPosterLoaded(false);
                }
            }
        });
    }

    /**
     * Hides or shows title, play/pause and full-screen buttons together; a lock hides them
     * regardless.
     */
    public void setShowControls(boolean show) {
        mShowControls = show;
        updateControls();
    }

    /**
     * Offers the lock button (in full screen).
     */
    public void weexMakeShowLock(boolean show) {
        mShowLock = show;
        updateControls();
    }

    public void setVslideGesture(boolean enable) {
        mVslideGesture = enable;
    }

    public void setVslideGestureFullscreen(boolean enable) {
        mVslideGestureFullscreen = enable;
    }

    public void setPlayGesture(boolean enable) {
        mPlayGesture = enable;
    }

    public void setPlayGestureFullscreen(boolean enable) {
        mPlayGestureFullscreen = enable;
    }

    public void performFullScreen(boolean fullScreen) {
        // Ignored before a player is attached; entering or leaving is a no-op when already in that
        // mode.
        if (mNiceVideoPlayer == null) {
            return;
        }
        if (fullScreen) {
            mNiceVideoPlayer.enterFullScreen();
        } else {
            mNiceVideoPlayer.exitFullScreen();
        }
    }

    /**
     * Scales the poster as the video: "contain", "cover" or "fill".
     */
    public void setVideoFitMode(String fitMode) {
        // Fit modes map to ImageView scale types; anything other than cover or fill, null
        // included, gets FIT_CENTER like contain.
        mPoster.setScaleType("cover".equals(fitMode) ? ImageView.ScaleType.CENTER_CROP
                : "fill".equals(fitMode) ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Only PREPARED, PLAYING, PAUSED and COMPLETED are handled; PREPARING and other values fall
     * through.
     */
    void onPlayStateChanged(int state) {
        switch (state) {
            case NiceVideoPlayer.STATE_PREPARED:
                if (mListener != null) {
                    mListener.onPrepared();
                    // Duration is read after the player reached PREPARED, so it is the real length
                    // in ms rather than 0.
                    mListener.onGetVideoInfo(mNiceVideoPlayer.getVideoWidth(), mNiceVideoPlayer.getVideoHeight(),
                            mNiceVideoPlayer.getDuration());
                }
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mPoster.setVisibility(GONE);
                mPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                // Removing first keeps a single progress loop when PLAYING is reported again on
                // resume.
                mHandler.removeCallbacks(mProgressTask);
                mHandler.post(mProgressTask);
                if (mListener != null) {
                    mListener.onStart();
                }
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mPlayPause.setImageResource(android.R.drawable.ic_media_play);
                mHandler.removeCallbacks(mProgressTask);
                if (mListener != null) {
                    mListener.onPause();
                }
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                mPlayPause.setImageResource(android.R.drawable.ic_media_play);
                mHandler.removeCallbacks(mProgressTask);
                // The poster returns when playback ends.
                mPoster.setVisibility(VISIBLE);
                if (mListener != null) {
                    mListener.onCompletion();
                }
                break;
            default:
                break;
        }
    }

    void onError(String error) {
        // An error stops progress reports and shows the play icon, so a tap can call
        // startOrRestart to reopen.
        mHandler.removeCallbacks(mProgressTask);
        mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    void onBufferingUpdate(int percent) {
        if (mListener != null && mNiceVideoPlayer != null) {
            // Percent becomes seconds buffered. Example: 60000 ms at 25 percent gives 60000 * 25 /
            // 100 / 1000 = 15.0; before preparation the duration is 0, so this reports 0.
            mListener.progress(mNiceVideoPlayer.getDuration() * percent / 100f / 1000f);
        }
    }

    void onFullScreenChanged(boolean fullScreen) {
        // Leaving full screen drops the lock, so inline controls are not left hidden.
        if (!fullScreen) {
            mLocked = false;
        }
        updateControls();
        if (mListener != null) {
            // onFullScreen is called only with true here, onExitFull only with false.
            if (fullScreen) {
                mListener.onFullScreen(true);
            } else {
                mListener.onExitFull(false);
            }
        }
    }

    /**
     * Called on player release: stops progress reports and returns to the idle look, poster shown
     * and unlocked.
     */
    void reset() {
        mHandler.removeCallbacks(mProgressTask);
        mPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mPoster.setVisibility(VISIBLE);
        mLocked = false;
        updateControls();
    }

    private void togglePlay() {
        // From paused this resumes; from idle, completed or error startOrRestart opens playback
        // again; while preparing or prepared it does nothing.
        if (mNiceVideoPlayer.isPlaying()) {
            mNiceVideoPlayer.pause();
        } else {
            mNiceVideoPlayer.startOrRestart();
        }
    }

    private void updateControls() {
        // The lock button needs both mShowLock and full screen, and stays visible while locked.
        boolean fullScreen = mNiceVideoPlayer != null && mNiceVideoPlayer.isFullScreen();
        int controls = mShowControls && !mLocked ? VISIBLE : GONE;
        mTitle.setVisibility(controls);
        mPlayPause.setVisibility(controls);
        mFullScreen.setVisibility(controls);
        mLock.setVisibility(mShowLock && fullScreen ? VISIBLE : GONE);
    }

    /**
     * What the player and the user do.
     */
    public interface NicePlayerListener {
        void onError(String error);

        void onPrepared();

        void onCompletion();

        void onPause();

        void onStart();

        void onFullScreen(boolean isFullScreen);

        void onExitFull(boolean isFullScreen);

        /**
         * Position and length, in seconds.
         */
        void onProgressChanged(float currentProgress, float totalProgress);

        /**
         * Video size and length in ms.
         */
        void onGetVideoInfo(int videoWidth, int videoHeight, long totalTime);

        /**
         * Seconds buffered.
         */
        void progress(float buffered);

        /**
         * currentTime is in seconds, converted from the player's ms.
         */
        void onClickEvent(boolean playing, boolean fullscreen, float currentTime);

        void onDoubleClick(boolean playing, boolean fullscreen, float currentTime);

        void onPosterLoaded(boolean isSuccess);
    }
}
