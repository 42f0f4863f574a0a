// Stand-in for ScreenShareKit (org.loka.screensharekit, not served), a screen-capture device: the entry point.
// The device grants the capture prompt at once and delivers no frames on this host.
package org.loka.screensharekit;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public final class ScreenShareKit {
    private static EncodeBuilder encodeBuilder;

    public static EncodeBuilder init(FragmentActivity activity) {
        encodeBuilder = new EncodeBuilder(activity);
        return encodeBuilder;
    }

    public static EncodeBuilder getEncodeBuilder() {
        if (encodeBuilder == null) {
            encodeBuilder = new EncodeBuilder(null);
        }
        return encodeBuilder;
    }

    public static void stop(Context context) {
        if (encodeBuilder != null) {
            encodeBuilder.capturing = false;
        }
    }
}
