// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// the camera switch task run on the camera thread.
package org.webrtc;

public class VideoCapturerAndroid$2 implements Runnable {
    private final VideoCapturerAndroid capturer;
    private final CameraVideoCapturer.CameraSwitchHandler handler;

    public VideoCapturerAndroid$2(VideoCapturerAndroid capturer, CameraVideoCapturer.CameraSwitchHandler handler) {
        this.capturer = capturer;
        this.handler = handler;
    }

    @Override
    public void run() {
        int count = CameraEnumerationAndroid.a();
        capturer.cameraId = count == 0 ? 0 : (capturer.cameraId + 1) % count;
        synchronized (capturer.a) {
            capturer.b = false;
        }
        String name = CameraEnumerationAndroid.a(capturer.cameraId);
        handler.a(name != null && name.contains("front"));
    }
}
