// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// the drawer a renderer draws frames with.
package org.webrtc;

public class GlRectDrawer {
}
