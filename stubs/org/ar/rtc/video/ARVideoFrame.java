// Stand-in for the anyRTC RTC SDK (io.anyrtc, not served): one externally captured video frame
// pushed into the engine.
package org.ar.rtc.video;

public class ARVideoFrame {
    public int bufType;
    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public byte[] buf;
}
