// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// the audio focus listener the engine requests focus with.
package org.webrtc;

import android.media.AudioManager;
import android.util.Log;

public class ARAudioManager$2 implements AudioManager.OnAudioFocusChangeListener {

    public ARAudioManager$2(ARAudioManager audioManager) {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("ARAudioManager", "onAudioFocusChange: " + focusChange);
    }
}
