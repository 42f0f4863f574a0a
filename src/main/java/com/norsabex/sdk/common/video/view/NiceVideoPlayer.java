/*
 * Video player view: a MediaPlayer renders into a TextureView inside an inner container that also
 * holds the controller, and that container, not this view, is what moves into the activity's
 * content for full screen. start registers the player with NiceVideoPlayerManager, which releases
 * any other current player, then openMediaPlayer builds the MediaPlayer and TextureView and
 * prepares asynchronously. MediaPlayer callbacks drive mState through changeState or fail, each of
 * which forwards to the controller. applyFitMode resizes the TextureView whenever the container,
 * this view or the video size changes.
 */
package com.norsabex.sdk.common.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

/**
 * Video player view: a MediaPlayer drawing into a TextureView, with its controller on top. It can
 * move into the activity's content to play full screen.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Values held in mState; STATE_ERROR is set only by fail, STATE_IDLE also by release, the rest
     * through changeState.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /**
     * Holds the TextureView at index 0 and the controller above it; it is the unit moved in and
     * out of full screen, so video and controls travel together.
     */
    private final FrameLayout mContainer;
    private TextureView mTextureView;
    /**
     * Wraps the TextureView's SurfaceTexture; freed in releaseMediaPlayer or when a newer surface
     * replaces it.
     */
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private TxVideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mState = STATE_IDLE;
    private boolean mFullScreen;
    /**
     * Start position in ms applied in onPrepared; 0 or less starts from the beginning. It is not
     * cleared after use, so a restart from completed or error seeks there again.
     */
    private long mSkipToPosition;
    private boolean mMuted;
    /**
     * Null or any unknown value acts as contain, since applyFitMode tests only for fill and cover.
     */
    private String mFitMode;
    private int mBufferPercentage;
    /**
     * Read from the player when prepared and on size change; 0 until then, which makes
     * applyFitMode return early.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public NiceVideoPlayer(Context context) {
        super(context);
        mContainer = new FrameLayout(context);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Refits only when the container's size really changed, such as after moving into or out
        // of full screen, not on every layout pass.
        mContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    applyFitMode();
                }
            }
        });
    }

    /**
     * Replaces any earlier controller in the container; setNiceVideoPlayer runs before adding, so
     * the controller knows its player once attached.
     */
    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stores the source; nothing opens until start. Headers may be null and go to
     * setDataSource as is.
     */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * No-op unless idle with a non-empty URL. Registering with the manager first releases
     * whichever player was current before this one opens.
     */
    public void start() {
        if (mState == STATE_IDLE && !TextUtils.isEmpty(mUrl)) {
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
            openMediaPlayer();
        }
    }

    /**
     * From idle it opens the player; otherwise restart decides, and it does nothing while
     * preparing, prepared or already playing.
     */
    public void startOrRestart() {
        if (mState == STATE_IDLE) {
            start();
        } else {
            restart();
        }
    }

    /**
     * Paused resumes in place; completed or error tears down the MediaPlayer and TextureView and
     * prepares from scratch.
     */
    public void restart() {
        if (mState == STATE_PAUSED) {
            mMediaPlayer.start();
            changeState(STATE_PLAYING);
        } else if (mState == STATE_COMPLETED || mState == STATE_ERROR) {
            releaseMediaPlayer();
            openMediaPlayer();
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_PAUSED);
        }
    }

    /**
     * Position in ms; ignored with no player and while idle, preparing or in error.
     */
    public void seekTo(int position) {
        if (mMediaPlayer != null && (mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_PREPARED
                || mState == STATE_COMPLETED)) {
            mMediaPlayer.seekTo(position);
        }
    }

    /**
     * Where playback starts once the video is ready, in ms.
     */
    public void setSkipToPosition(long position) {
        mSkipToPosition = position;
    }

    /**
     * Stored so openMediaPlayer applies it to the next MediaPlayer; applied now as well if one
     * exists, both channels at 0 or 1.
     */
    public void setMuted(boolean muted) {
        mMuted = muted;
        if (mMediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * "contain" (default: whole picture, letterboxed), "cover" (fills, cropped) or "fill" (stretched).
     */
    public void setVideoFitMode(String fitMode) {
        mFitMode = fitMode;
        applyFitMode();
    }

    /**
     * False while the size is unknown, since both are 0; enterFullScreen then asks for landscape.
     */
    public boolean isVerticalVideo() {
        return mVideoHeight > mVideoWidth;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getState() {
        return mState;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /**
     * In ms; 0 before preparation ends and after an error, so the MediaPlayer is queried only once
     * ready.
     */
    public long getDuration() {
        return mMediaPlayer != null && mState != STATE_IDLE && mState != STATE_PREPARING && mState != STATE_ERROR
                ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && mState != STATE_IDLE && mState != STATE_PREPARING && mState != STATE_ERROR
                ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * Moves the player into the activity's content, turned to fit the video.
     */
    public void enterFullScreen() {
        Activity activity = getActivity();
        // No-op when already full screen or when no Activity is found in the context chain.
        if (mFullScreen || activity == null) {
            return;
        }
        // Orientation follows the video's shape: taller than wide asks for portrait, anything else
        // landscape.
        activity.setRequestedOrientation(isVerticalVideo() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // mContainer must leave this view before joining content, since a view can have only one
        // parent; this view stays in its layout, empty.
        removeView(mContainer);
        content.addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreen = true;
        if (mController != null) {
            mController.onFullScreenChanged(true);
        }
    }

    /**
     * Puts the player back in its place; false when it was not full screen.
     */
    public boolean exitFullScreen() {
        Activity activity = getActivity();
        if (!mFullScreen || activity == null) {
            return false;
        }
        // Returns to portrait whatever orientation was in force before entering.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Reverse of enterFullScreen: detach from content before adding back to this view.
        content.removeView(mContainer);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreen = false;
        if (mController != null) {
            mController.onFullScreenChanged(false);
        }
        return true;
    }

    public void release() {
        NiceVideoPlayerManager manager = NiceVideoPlayerManager.instance();
        if (manager.getCurrentNiceVideoPlayer() == this) {
            // the manager lets go of this player, then calls release again
            manager.releaseNiceVideoPlayer();
            return;
        }
        // Leaving full screen first restores portrait and gives mContainer back to this view
        // before teardown.
        if (mFullScreen) {
            exitFullScreen();
        }
        releaseMediaPlayer();
        // Set directly, not through changeState, so the controller gets no state callback; reset
        // restores its idle look instead.
        mState = STATE_IDLE;
        if (mController != null) {
            mController.reset();
        }
    }

    /**
     * Frees player, TextureView and Surface and zeroes buffering; mState is left for the caller to
     * set.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mBufferPercentage = 0;
    }

    private void openMediaPlayer() {
        // A fresh MediaPlayer each time: restart releases the old one first, and start runs only
        // from idle.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Size is read before changeState(STATE_PREPARED) so the controller's
                // onGetVideoInfo sees the real width and height.
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                changeState(STATE_PREPARED);
                // A stored start position is applied before playback; PREPARED and then PLAYING
                // reach the controller within this one callback.
                if (mSkipToPosition > 0) {
                    mp.seekTo((int) mSkipToPosition);
                }
                mp.start();
                changeState(STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                applyFitMode();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                changeState(STATE_COMPLETED);
            }
        });
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail("what=" + what + " extra=" + extra);
                return true;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Percent from 0 to 100; the controller turns it into seconds buffered.
                mBufferPercentage = percent;
                if (mController != null) {
                    mController.onBufferingUpdate(percent);
                }
            }
        });
        // Volume is set before preparing so a muted player starts silent.
        float volume = mMuted ? 0f : 1f;
        mMediaPlayer.setVolume(volume, volume);
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        // Index 0 puts the TextureView beneath the controller already in the container.
        mContainer.addView(mTextureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        try {
            // Parse, data source or prepare failures are caught and reported through fail; state
            // becomes PREPARING only after prepareAsync returns.
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            mMediaPlayer.prepareAsync();
            changeState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            fail(String.valueOf(e));
        }
    }

    /**
     * State is set directly, so the controller hears onError rather than onPlayStateChanged;
     * restart can reopen from here.
     */
    private void fail(String error) {
        mState = STATE_ERROR;
        if (mController != null) {
            mController.onError(error);
        }
    }

    /**
     * Single path for the prepared, playing, paused and completed states; the controller reacts to
     * each.
     */
    private void changeState(int state) {
        mState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    private void applyFitMode() {
        // Waits until TextureView, video size and container size are all known. Example: a
        // 1920x1080 video in a 1080x1920 container gives scaleX 0.5625 and scaleY about 1.78;
        // contain takes 0.5625 for 1080x607, cover takes 1.78 for about 3413x1920, cropped by the
        // container.
        if (mTextureView == null || mVideoWidth <= 0 || mVideoHeight <= 0 || mContainer.getWidth() <= 0
                || mContainer.getHeight() <= 0) {
            return;
        }
        // Fill keeps MATCH_PARENT, stretching the video to the container's shape.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (!"fill".equals(mFitMode)) {
            float scaleX = mContainer.getWidth() / (float) mVideoWidth;
            float scaleY = mContainer.getHeight() / (float) mVideoHeight;
            float scale = "cover".equals(mFitMode) ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            width = (int) (mVideoWidth * scale);
            height = (int) (mVideoHeight * scale);
        }
        mTextureView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyFitMode();
    }

    /**
     * Walks ContextWrapper bases until an Activity appears; returns null for a context with none,
     * such as the application context.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A surface matters only while a MediaPlayer exists; the new Surface is attached before
        // the old one is freed, so the player never holds a released one.
        if (mMediaPlayer != null) {
            Surface oldSurface = mSurface;
            mSurface = new Surface(surface);
            mMediaPlayer.setSurface(mSurface);
            if (oldSurface != null) {
                oldSurface.release();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture; mSurface itself is freed
        // later by releaseMediaPlayer or the next available callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
