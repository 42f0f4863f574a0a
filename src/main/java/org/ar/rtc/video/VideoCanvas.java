package org.ar.rtc.video;

import android.view.TextureView;

import org.webrtc.TextureViewRenderer;

/**
 * Definition of the VideoCanvas class.
 * Each VideoCanvas represents a video stream and the corresponding information to display the video in the app UI, for example, user ID, display view, and rendering and mirror modes.
 */
public class VideoCanvas {
    /**
     * The video view.
     */
    public TextureView view = null;

    /**
     * User ID of the render video stream.
     */
    public String uid;

    /**
     * Video display mode
     */
    public int renderMode = 1;

    /**
     * Video mirror mode
     */
    public int mirrorMode = 0;

    /**
     * The channel name.
     */
    public String channelId = "";


    public VideoCanvas() {}


    /**
     * Throws ClassCastException when view is a plain TextureView rather than a
     * TextureViewRenderer, and returns null while view is unset.
     */
    public final TextureViewRenderer getRenderer() {
        return (TextureViewRenderer) view;
    }

}
