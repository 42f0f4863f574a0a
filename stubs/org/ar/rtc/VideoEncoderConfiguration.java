// Stand-in for the anyRTC RTC SDK (io.anyrtc, not served): the video encoder settings RtcEngineImpl
// hands to the native engine.
package org.ar.rtc;

public class VideoEncoderConfiguration {

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Only one size, one frame rate and one orientation are declared in this stub, whereas the SDK
     * offers several of each.
     */
    public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);

    public enum FRAME_RATE {
        FRAME_RATE_FPS_24(24);

        public final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_PORTRAIT(2);

        public final int value;

        ORIENTATION_MODE(int value) {
            this.value = value;
        }
    }

    public enum BITRATE {
        DEFAULT_MIN_BITRATE(-1);

        public final int value;

        BITRATE(int value) {
            this.value = value;
        }
    }

    public VideoDimensions dimensions;
    public int codecType;
    public int minFrameRate = -1;
    public int fps;
    public int bitrate;
    public BITRATE minBitrate = BITRATE.DEFAULT_MIN_BITRATE;
    public ORIENTATION_MODE orientation;
    public int degradeType;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.fps = frameRate.value;
        this.orientation = orientationMode;
    }
}
