package com.tallevia.ias.app.module.anyrtc.util.canvas;

import org.ar.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * The video canvases the page's canvas elements set up, released together when the engine is
 * destroyed.
 */
public class LocalViewManager {
    private static final LocalViewManager INSTANCE = new LocalViewManager();

    public final List<VideoCanvas> videoViewArray = new ArrayList<>();

    public static LocalViewManager getInstance() {
        return INSTANCE;
    }
}
