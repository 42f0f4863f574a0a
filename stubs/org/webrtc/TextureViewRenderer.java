// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// the view remote and local video is drawn into.
package org.webrtc;

import android.content.Context;
import android.view.TextureView;

public class TextureViewRenderer extends TextureView implements VideoRenderer.Callbacks {
    public final EglRenderer a = new EglRenderer("TextureViewRenderer: ");
    public Object b;
    public final Object c = new Object();
    public boolean d;
    public int e;
    public int f;
    public int g;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        ThreadUtils.a();
        this.scalingType = scalingType;
        requestLayout();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void release() {
        a.a();
    }
}
