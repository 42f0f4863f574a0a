// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// thread info for log lines.
package org.webrtc;

public class ARUtils {

    public static String a() {
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
    }
}
