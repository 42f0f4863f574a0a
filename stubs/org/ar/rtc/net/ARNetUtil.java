// Stand-in for the anyRTC RTC SDK (io.anyrtc, not served): the kind of network the device is on, as
// the engine reports it to the app and the native engine.
package org.ar.rtc.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ARNetUtil {

    public enum NetworkType {
        NETWORK_UNKNOWN(-1),
        NETWORK_NO(0),
        NETWORK_ETHERNET(1),
        NETWORK_WIFI(2),
        NETWORK_MOBILE(3);

        public final int value;

        NetworkType(int value) {
            this.value = value;
        }
    }

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static NetworkType getNetworkType() {
        if (context == null) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
