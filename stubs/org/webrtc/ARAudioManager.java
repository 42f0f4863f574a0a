// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// audio routing between speaker, earpiece, wired headset and Bluetooth. The engine starts and stops
// it field by field; b() picks the device and reports a change through d.
package org.webrtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ARAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE,
        BLUETOOTH,
        NONE
    }

    public enum AudioManagerState {
        UNINITIALIZED,
        RUNNING
    }

    public interface AudioManagerEvents {
        void a(AudioDevice selectedAudioDevice);
    }

    public final Context a;
    public final ARBluetoothManager b;
    public final AudioManager c;
    public AudioManagerEvents d;
    public AudioManagerState e = AudioManagerState.UNINITIALIZED;
    public int f;
    public boolean g;
    public boolean h;
    public boolean i;
    public boolean j;
    public AudioDevice k = AudioDevice.NONE;
    public AudioDevice l = AudioDevice.NONE;
    public ARProximitySensor m;
    public final Set<AudioDevice> n = new HashSet<>();
    public final BroadcastReceiver o = new WiredHeadsetReceiver();
    public AudioManager.OnAudioFocusChangeListener p;

    private ARAudioManager(Context context) {
        this.a = context;
        this.c = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.b = new ARBluetoothManager(context, this);
    }

    public static ARAudioManager a(Context context) {
        return new ARAudioManager(context);
    }

    public boolean a() {
        return c.isWiredHeadsetOn();
    }

    public void a(boolean on) {
        if (c.isSpeakerphoneOn() != on) {
            c.setSpeakerphoneOn(on);
        }
    }

    public void b(boolean on) {
        if (c.isMicrophoneMute() != on) {
            c.setMicrophoneMute(on);
        }
    }

    public void a(AudioDevice device) {
        ThreadUtils.a();
        k = device;
        b();
    }

    public void b() {
        ThreadUtils.a();
        n.clear();
        n.add(AudioDevice.SPEAKER_PHONE);
        n.add(AudioDevice.EARPIECE);
        if (i) {
            n.add(AudioDevice.WIRED_HEADSET);
        }
        if (b.d == ARBluetoothManager.State.HEADSET_AVAILABLE) {
            n.add(AudioDevice.BLUETOOTH);
        }
        AudioDevice selected;
        // Bluetooth is chosen as soon as a headset is connected, and no SCO audio link is started.
        // WebRTC's audio manager lists Bluetooth only once SCO is connected.
        if (n.contains(AudioDevice.BLUETOOTH)) {
            selected = AudioDevice.BLUETOOTH;
        } else if (i) {
            selected = AudioDevice.WIRED_HEADSET;
        } else if (k == AudioDevice.EARPIECE) {
            selected = AudioDevice.EARPIECE;
        } else {
            selected = AudioDevice.SPEAKER_PHONE;
        }
        if (selected != l) {
            Log.d("ARAudioManager", "New device status: selected=" + selected + ", available=" + n);
            l = selected;
            a(selected == AudioDevice.SPEAKER_PHONE);
            if (d != null) {
                d.a(selected);
            }
        }
    }

    private class WiredHeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            i = intent.getIntExtra("state", 0) == 1;
            b();
        }
    }

    /** The audio focus listener the engine requests focus with. */
    public static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        public AudioFocusListener(ARAudioManager audioManager) {
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d("ARAudioManager", "onAudioFocusChange: " + focusChange);
        }
    }
}
