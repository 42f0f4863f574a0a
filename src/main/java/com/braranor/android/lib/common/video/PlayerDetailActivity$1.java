package com.braranor.android.lib.common.video;

import android.view.View;

/**
 * Full-screen icon handler with an empty body, so tapping the icon here has no effect.
 */
final class PlayerDetailActivity$1 implements View.OnClickListener {
    final PlayerDetailActivity activity;

    PlayerDetailActivity$1(PlayerDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {

    }
}
