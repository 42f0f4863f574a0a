// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// wraps a renderer view in a native sink the engine draws into.
package org.webrtc;

public class VideoRenderer {

    public interface Callbacks {
    }

    public long a;

    public VideoRenderer(Callbacks callbacks) {
        a = nativeWrapVideoRenderer(callbacks);
    }

    private static native long nativeWrapVideoRenderer(Callbacks callbacks);
}
