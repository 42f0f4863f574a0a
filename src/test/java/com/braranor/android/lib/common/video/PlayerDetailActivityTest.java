/*
 * Drives the video player screen under Robolectric's VideoView shadow, which records the path, the
 * state and the seek position instead of playing anything. Tests build the activity from an intent
 * whose class comes from router page 140007 and whose data extra is a PlayerStatusBean. They fire
 * the player's info and error listeners directly and act through the controller's seek bar and
 * play button. Asserts read the shadow's state, the position, and the drawable resource last set
 * on the play button, where pause means playing and start means paused. The last test enters
 * through a Weex module call and replays the intent it started.
 */
package com.braranor.android.lib.common.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.video.view.CommonPlayerController;
import com.braranor.android.lib.common.video.view.MyVideoView;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.common.video.bean.PlayerStatusBean;
import com.tallevia.ias.app.WXPageActivity;

import org.apache.weex.WXSDKInstance;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerDetailActivityTest {

    @Before
    public void afterSplash() {
        IUmeSystem.gotoSplashFlag = true;
    }

    @Test
    public void statusBeanStartsPlaybackAtItsPositionThenSeekAndPause() {
        PlayerStatusBean bean = new PlayerStatusBean();
        bean.setUrl("/sdcard/Movies/clip.mp4");
        bean.setTitle("clip");
        bean.setCurrentProgress(5000);
        // The class name is resolved through the router, so the test follows whatever class page
        // 140007 maps to.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), UmeRouter.getInstance().getClassName("140007"))
                .putExtra("data", bean);
        PlayerDetailActivity activity = Robolectric.buildActivity(PlayerDetailActivity.class, intent).setup().get();

        MyVideoView videoView = activity.findViewById(R.id.video_videoplay_videoView);
        ShadowVideoView video = shadowOf(videoView);
        CommonPlayerController controller = activity.findViewById(R.id.commonController);
        assertEquals("/sdcard/Movies/clip.mp4", video.getVideoPath());
        // START records that start was called; the shadow does not decode the file.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The bean's progress of 5000 ms is applied as the initial seek.
        assertEquals(5000, videoView.getCurrentPosition());
        // Loading stays visible until the first frame is reported.
        assertEquals(View.VISIBLE, controller.loadingLayout.getVisibility());

        // the first frame is rendered: playing
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(videoView, "mOnInfoListener");
        info.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.GONE, controller.loadingLayout.getVisibility());
        assertEquals(R.drawable.player_pause, shadowOf(controller.playPauseButton.getDrawable()).getCreatedFromResId());

        // the seek bar is dragged to 0:20 and let go: the video seeks there and still shows as playing
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // A max of 60000 and a progress of 20000 mean 20 s of a 60 s clip, since the position
        // asserted below equals the bar value in ms.
        seekBar.setMax(60000);
        seekBar.setProgress(20000);
        controller.onStopTrackingTouch(seekBar);
        // Advances the main looper by one second to run any posted seek or UI update.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(20000, videoView.getCurrentPosition());
        assertEquals(R.drawable.player_pause, shadowOf(controller.playPauseButton.getDrawable()).getCreatedFromResId());

        // Tapping while playing pauses playback and swaps the icon to start.
        controller.playPauseButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.drawable.player_start, shadowOf(controller.playPauseButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playTapAfterAnErrorRestartsAtTheSeekPosition() {
        PlayerStatusBean bean = new PlayerStatusBean();
        bean.setUrl("/sdcard/Movies/clip.mp4");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), UmeRouter.getInstance().getClassName("140007"))
                .putExtra("data", bean);
        PlayerDetailActivity activity = Robolectric.buildActivity(PlayerDetailActivity.class, intent).setup().get();
        MyVideoView videoView = activity.findViewById(R.id.video_videoplay_videoView);
        CommonPlayerController controller = activity.findViewById(R.id.commonController);

        // a swipe seek left the position bar at 0:20 (it counts ms), then playback failed
        ProgressBar position = activity.findViewById(R.id.changePositionProbar);
        position.setMax(60000);
        position.setProgress(20000);
        // The error is fired through the shadow's stored listener with a null player.
        shadowOf(videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        // A play tap after the error is expected to restart at the position bar's 20000 ms rather
        // than at zero.
        controller.playPauseButton.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        assertEquals(20000, videoView.getCurrentPosition());
    }

    @Test
    public void pageOpensThePlayerThroughTheRouterWithItsParameter() {
        ActivityController<WXPageActivity> page = Robolectric.buildActivity(WXPageActivity.class).setup();
        // The module call asks for native page 140007 with url, title and progress parameters, as
        // a page script would.
        new WXSDKInstance(page.get()).callModuleMethod("WeexModule", "callNative", "jumpNative",
                "{\"pageId\":\"140007\",\"params\":{\"url\":\"/sdcard/Movies/clip.mp4\",\"title\":\"clip\",\"currentProgress\":5000}}", null);
        // The intent the page started is taken, the page is destroyed, and the intent is replayed
        // into a fresh player activity.
        Intent opened = shadowOf(page.get()).getNextStartedActivity();
        page.destroy();
        PlayerDetailActivity activity = Robolectric.buildActivity(PlayerDetailActivity.class, opened).setup().get();

        MyVideoView videoView = activity.findViewById(R.id.video_videoplay_videoView);
        assertEquals("/sdcard/Movies/clip.mp4", shadowOf(videoView).getVideoPath());
        // The progress parameter of 5000 reaches the player as its start position.
        assertEquals(5000, videoView.getCurrentPosition());
    }
}
