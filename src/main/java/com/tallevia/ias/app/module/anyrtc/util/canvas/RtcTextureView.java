package com.tallevia.ias.app.module.anyrtc.util.canvas;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.ar.rtc.RtcEngine;
import org.ar.rtc.video.VideoCanvas;

/**
 * Host view of a canvas element: holds one renderer view, set up as the local video (uid "0")
 * or as the remote video of a channel.
 */
public class RtcTextureView extends FrameLayout {
    private VideoCanvas videoCanvas;

    public RtcTextureView(Context context) {
        super(context);
    }

    public int setData(RtcEngine rtcEngine, int renderMode, int mirrorMode, String channelId, String uid) {
        removeVideoCanvas(rtcEngine);
        VideoCanvas canvas = new VideoCanvas();
        canvas.view = RtcEngine.createRendererView(getContext());
        canvas.renderMode = renderMode;
        canvas.mirrorMode = mirrorMode;
        canvas.channelId = channelId;
        canvas.uid = uid;
        addView(canvas.view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoCanvas = canvas;
        LocalViewManager.getInstance().videoViewArray.add(canvas);
        return "0".equals(uid) ? rtcEngine.setupLocalVideo(canvas) : rtcEngine.setupRemoteVideo(canvas);
    }

    /**
     * Releases this view's renderer; 0 when one was removed, -1 when there was none.
     */
    public int removeVideoCanvas(RtcEngine rtcEngine) {
        if (videoCanvas == null) {
            return -1;
        }
        videoCanvas.getRenderer().release();
        LocalViewManager.getInstance().videoViewArray.remove(videoCanvas);
        removeView(videoCanvas.view);
        videoCanvas = null;
        return 0;
    }
}
