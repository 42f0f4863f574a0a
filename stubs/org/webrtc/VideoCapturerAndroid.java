// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// the camera capturer. Capture is never started on this host, so there is no camera thread and a
// camera switch is refused.
package org.webrtc;

public class VideoCapturerAndroid {
    public final Object a = new Object();
    public boolean b;
    public Object c;
    public boolean d;
    public TextureViewRenderer e;
    int cameraId;

    private VideoCapturerAndroid(int cameraId) {
        this.cameraId = cameraId;
    }

    public static VideoCapturerAndroid a(String cameraName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        int cameraId = 0;
        if (cameraName != null && !cameraName.isEmpty()) {
            cameraId = -1;
            for (int i = 0; i < CameraEnumerationAndroid.a(); i++) {
                if (cameraName.equals(CameraEnumerationAndroid.a(i))) {
                    cameraId = i;
                }
            }
        }
        return cameraId == -1 ? null : new VideoCapturerAndroid(cameraId);
    }

    public boolean a(int delayMs, Runnable task) {
        return false;
    }

    /** The camera switch task run on the camera thread. */
    public static class CameraSwitchTask implements Runnable {
        private final VideoCapturerAndroid capturer;
        private final CameraVideoCapturer.CameraSwitchHandler handler;

        public CameraSwitchTask(VideoCapturerAndroid capturer, CameraVideoCapturer.CameraSwitchHandler handler) {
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
}
