// Stand-in for ScreenShareKit (org.loka.screensharekit, not served), a screen-capture device: a callback of the capture session.
package org.loka.screensharekit.callback;

import java.nio.ByteBuffer;

public interface H264CallBack {

    void onH264(ByteBuffer buffer, boolean isKeyFrame, long timeStamp);
}
