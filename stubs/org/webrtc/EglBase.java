// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// an EGL context; renderers share the engine's. No GL is set up on this host.
package org.webrtc;

public class EglBase {

    public static class Context {
    }

    public static final int[] b = new int[0];

    private Context context = new Context();

    EglBase(Context sharedContext) {
    }

    public static EglBase a() {
        return new EglBase(null);
    }

    public Context b() {
        return context;
    }

    public void g() {
        context = null;
    }
}
