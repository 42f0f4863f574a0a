package com.braranor.android.lib.common.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.video.view.CommonPlayerController;
import com.braranor.android.lib.common.video.view.MyVideoView;
import com.norsabex.android.umeutils.UmeUtils;
import com.norsabex.sdk.common.UmeSDK;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.video.bean.PlayerStatusBean;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerDetailActivityTest {

    /** The SDK start of IasApplication, which the test application does not run. */
    @Before
    public void initSdk() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        UmeUtils.init(app);
        UmeSDK.initUmeSystem(app, "com.braranor.android.lib.common.config.UmeSystem");
        UmeSDK.initUmeLog(app, "com.braranor.android.lib.common.log.SystemLog");
        UmeSDK.initUmeImageLoader(app, "com.braranor.android.lib.common.util.imageloader.UmeImageLoader");
        UmeSystem.getInstance().init(app, false);
        IUmeSystem.gotoSplashFlag = true;
    }

    @Test
    public void statusBeanStartsPlaybackAtItsPositionThenSeekAndPause() {
        PlayerStatusBean bean = new PlayerStatusBean();
        bean.setUrl("http://127.0.0.1/clip.mp4");
        bean.setTitle("clip");
        bean.setCurrentProgress(5000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerDetailActivity.class).putExtra("data", bean);
        PlayerDetailActivity activity = Robolectric.buildActivity(PlayerDetailActivity.class, intent).setup().get();

        MyVideoView videoView = activity.findViewById(R.id.video_videoplay_videoView);
        ShadowVideoView video = shadowOf(videoView);
        CommonPlayerController controller = activity.findViewById(R.id.commonController);
        assertEquals("http://127.0.0.1/clip.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(5000, videoView.getCurrentPosition());
        assertEquals(View.VISIBLE, controller.loadingLayout.getVisibility());

        // the first frame is rendered: playing
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(videoView, "mOnInfoListener");
        info.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.GONE, controller.loadingLayout.getVisibility());
        assertEquals(R.drawable.player_pause, shadowOf(controller.playPauseButton.getDrawable()).getCreatedFromResId());

        // the seek bar is dragged to 0:20 and let go: the video seeks there and still shows as playing
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        seekBar.setMax(60000);
        seekBar.setProgress(20000);
        controller.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(20000, videoView.getCurrentPosition());
        assertEquals(R.drawable.player_pause, shadowOf(controller.playPauseButton.getDrawable()).getCreatedFromResId());

        controller.playPauseButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.drawable.player_start, shadowOf(controller.playPauseButton.getDrawable()).getCreatedFromResId());
    }
}
