/*
 * Shows one player restored from a saved PlayerStatusBean. onCreate hooks up back and close
 * handling, applies url, title, cover and mute state, and resumes playback at the saved position.
 * Either the back button or the player's close event notifies the static sharedListener and
 * finishes the page. Pausing the page pauses playback, and destroying it resets the player.
 */
package com.braranor.android.lib.common.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braranor.android.lib.common.R;
import com.braranor.android.lib.common.video.player.UmeCommonPlayer;
import com.braranor.android.lib.common.video.player.UmeCommonPlayer.CommonPlayerListener;
import com.braranor.android.lib.common.video.view.CommonPlayerController;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.base.util.StatusBarUtil;
import com.norsabex.sdk.common.video.bean.PlayerStatusBean;

/**
 * Detail page for a player. Its state arrives as a serialized PlayerStatusBean under the "data"
 * extra.
 * Without it (a page opening route 140007 through the router), the bean is read from its JSON under "Parameter".
 */
public class PlayerDetailActivity extends AbstractActivity {

    UmeCommonPlayer player;
    /**
     * This field is static and only read here, so whoever opens the page sets it beforehand to
     * learn when the page closes.
     */
    public static CommonPlayerListener sharedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_play_test);
        player = findViewById(R.id.umeCommonPlayer);
        player.exitFullScreen();

        player.setOnFullScreenIconClick(new FullScreenIconClickListener());
        player.setOnBackClick(new BackClickListener());
        player.setPlayerListener(playerListener);

        Intent intent = getIntent();
        PlayerStatusBean bean = (PlayerStatusBean) intent.getSerializableExtra("data");
        if (bean == null) {
            // bean is used below without a null check, so one of the two extras must supply it.
            bean = getTemplateParam(PlayerStatusBean.class);
        }
        // 恢复播放状态：地址、标题、封面、静音及播放进度
        String url = bean.getUrl();
        String title = bean.getTitle();
        String bgUrl = bean.getBgUrl();
        boolean muted = bean.isMuted();
        player.setUrl(url);
        player.setTitle(title);
        player.setBgUrl(bgUrl);
        CommonPlayerController controller = player.controller;
        // Mute is applied only when the controller already holds a video player; otherwise the
        // saved flag is not used.
        if (controller.videoPlayer != null) {
            controller.videoPlayer.setMuted(muted);
        }
        long currentProgress = bean.getCurrentProgress();
        // Playback resumes from the saved progress, narrowed to int, only when both the inner
        // player and the controller exist.
        if (player.player != null && player.controller != null) {
            player.player.play(player.url, (int) currentProgress);
        }

    }

    @Override
    public void onStart() {
        disableStatusBar();
        super.onStart();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0, 1);
    }

    CommonPlayerListener playerListener = new CommonPlayerListener() {
        @Override
        public void onPlayerClose() {
            if (sharedListener != null) {
                CommonPlayerListener listener = sharedListener;
                listener.onPlayerClose();
            }
            // finish runs even when sharedListener is null, so every close path ends the page.
            finish();
        }
    };

    @Override
    public String getPageId() {
        return "140007";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null && player.player != null) {
            player.player.reset();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.player != null) {
            // Playback is paused through the player's listener while the page is hidden.
            player.player.playerListener.pause();
        }
        // Passing 0, 0 removes the transition animation when the page is left.
        overridePendingTransition(0, 0);
    }

    final class FullScreenIconClickListener implements View.OnClickListener {

        public final void onClick(View view) {

        }
    }

    final class BackClickListener implements View.OnClickListener {

        public final void onClick(View view) {
            // Back takes the same path as the player's own close event.
            playerListener.onPlayerClose();
        }

    }

}
