// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// the task that makes a renderer's EGL context on its render thread.
package org.webrtc;

public class EglRenderer$3 implements Runnable {
    private final EglRenderer renderer;
    private final EglBase.Context sharedContext;

    public EglRenderer$3(EglRenderer renderer, EglBase.Context sharedContext, int[] configAttributes) {
        this.renderer = renderer;
        this.sharedContext = sharedContext;
    }

    @Override
    public void run() {
        renderer.eglBase = new EglBase(sharedContext);
    }
}
