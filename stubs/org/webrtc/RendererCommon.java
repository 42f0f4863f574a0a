// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// how a renderer scales frames into its view.
package org.webrtc;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL
    }
}
