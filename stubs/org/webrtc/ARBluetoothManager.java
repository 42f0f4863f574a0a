// Stand-in for the WebRTC layer of the anyRTC RTC SDK (io.anyrtc, not served, shrunk member names kept):
// the Bluetooth headset side of audio routing. The engine starts and stops it field by field.
package org.webrtc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import java.util.List;

public class ARBluetoothManager {

    /**
     * Only three states exist in this stub, while WebRTC's Bluetooth manager also has SCO
     * connecting, connected and disconnecting states and an error state. Nothing here starts SCO
     * audio; b() only stops it.
     */
    public enum State {
        UNINITIALIZED,
        HEADSET_UNAVAILABLE,
        HEADSET_AVAILABLE
    }

    public final Context a;
    public final AudioManager b;
    public int c;
    public State d = State.UNINITIALIZED;
    public final BluetoothProfile.ServiceListener e = new HeadsetServiceListener();
    public BluetoothAdapter f;
    public BluetoothProfile g;
    public BluetoothDevice h;
    public final BroadcastReceiver i = new HeadsetReceiver();
    private final ARAudioManager audioManager;

    ARBluetoothManager(Context context, ARAudioManager audioManager) {
        this.a = context;
        this.b = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.audioManager = audioManager;
    }

    public static void a(BluetoothAdapter adapter) {
        Log.d("AppRTCBluetoothManager", "BluetoothAdapter: enabled=" + adapter.isEnabled() + ", state=" + a(adapter.getState()));
    }

    public static String a(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_DISCONNECTED:
                return "DISCONNECTED";
            case BluetoothAdapter.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothAdapter.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothAdapter.STATE_DISCONNECTING:
                return "DISCONNECTING";
            case BluetoothAdapter.STATE_OFF:
                return "OFF";
            case BluetoothAdapter.STATE_ON:
                return "ON";
            default:
                return "INVALID";
        }
    }

    public void b() {
        if (b.isBluetoothScoOn()) {
            b.stopBluetoothSco();
            b.setBluetoothScoOn(false);
        }
    }

    public void d() {
        if (d == State.UNINITIALIZED || g == null) {
            return;
        }
        List<BluetoothDevice> devices = g.getConnectedDevices();
        h = devices.isEmpty() ? null : devices.get(0);
        d = h == null ? State.HEADSET_UNAVAILABLE : State.HEADSET_AVAILABLE;
    }

    private class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile != BluetoothProfile.HEADSET || d == State.UNINITIALIZED) {
                return;
            }
            g = proxy;
            d();
            audioManager.b();
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile != BluetoothProfile.HEADSET || d == State.UNINITIALIZED) {
                return;
            }
            g = null;
            h = null;
            d = State.HEADSET_UNAVAILABLE;
            audioManager.b();
        }
    }

    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (d == State.UNINITIALIZED) {
                return;
            }
            // Only connection-state broadcasts are handled in this stub; SCO audio-state changes
            // are ignored.
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                d();
                audioManager.b();
            }
        }
    }
}
