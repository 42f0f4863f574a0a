package com.braranor.android.lib.common.video;

import android.view.View;

/**
 * Back click takes the same close path as the player listener, which finishes the activity.
 */
final class PlayerDetailActivity$2 implements View.OnClickListener {
    final PlayerDetailActivity activity;

    PlayerDetailActivity$2(PlayerDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.playerListener.onPlayerClose();
    }

}
