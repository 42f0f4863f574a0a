// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// camera event and camera switch callbacks.
package org.webrtc;

public interface CameraVideoCapturer {

    interface CameraEventsHandler {
        void a();

        void b();

        void c();

        void d();
    }

    interface CameraSwitchHandler {
        void a(boolean isFrontCamera);

        void a();
    }
}
