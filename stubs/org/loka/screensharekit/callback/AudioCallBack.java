// Stand-in for ScreenShareKit (org.loka.screensharekit, not served), a screen-capture device: a callback of the capture session.
package org.loka.screensharekit.callback;

public interface AudioCallBack {

    void onAudio(byte[] data, long timeStamp);
}
