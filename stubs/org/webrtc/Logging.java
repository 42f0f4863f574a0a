// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// logging.
package org.webrtc;

import android.util.Log;

public class Logging {

    public static void c(String tag, String message) {
        Log.w(tag, message);
    }
}
