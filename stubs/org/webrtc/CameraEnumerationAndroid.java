// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// names of the device cameras.
package org.webrtc;

import android.hardware.Camera;

public class CameraEnumerationAndroid {

    public static int a() {
        return Camera.getNumberOfCameras();
    }

    public static String a(int index) {
        if (index < 0 || index >= a()) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
        return "Camera " + index + ", Facing " + facing + ", Orientation " + info.orientation;
    }

    public static String b() {
        return nameOfFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static String c() {
        return nameOfFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static String nameOfFacing(int facing) {
        for (int i = 0; i < a(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return a(i);
            }
        }
        return null;
    }
}
