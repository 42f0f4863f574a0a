// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// the render thread of one renderer view.
package org.webrtc;

import android.os.Handler;
import android.util.Log;

public class EglRenderer {
    public final String a;
    public final Object b = new Object();
    public Handler c;
    public GlRectDrawer g;
    public final Object k = new Object();
    public int l;
    public int m;
    public int n;
    public long o;
    public long p;
    public long q;
    public final Runnable r = () -> a("Frames received: " + l + ". Dropped: " + m + ". Rendered: " + n + ".");
    public final Runnable s = () -> a("EGL surface created.");
    EglBase eglBase;

    public EglRenderer(String name) {
        this.a = name;
    }

    public void a(String message) {
        Log.d("EglRenderer", a + message);
    }

    public void a() {
        a("Releasing.");
        synchronized (b) {
            if (c == null) {
                a("Already released");
                return;
            }
            c.post(() -> {
                if (eglBase != null) {
                    eglBase.g();
                    eglBase = null;
                }
            });
            c.getLooper().quitSafely();
            c = null;
        }
    }

    /** The task that makes a renderer's EGL context on its render thread. */
    public static class EglContextInitTask implements Runnable {
        private final EglRenderer renderer;
        private final EglBase.Context sharedContext;

        public EglContextInitTask(EglRenderer renderer, EglBase.Context sharedContext, int[] configAttributes) {
            this.renderer = renderer;
            this.sharedContext = sharedContext;
        }

        @Override
        public void run() {
            renderer.eglBase = new EglBase(sharedContext);
        }
    }
}
