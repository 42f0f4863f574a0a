/*
 * Network questions are answered from the active network that ConnectivityManager reports.
 * checkNetStatus returns a status code, isConnected wraps it using the app context from UmeSystem,
 * and getNetworkAccessMode names the generation. A missing or unconnected network counts as
 * offline in both. uploadNetworkError passes a failed request's text to the app log.
 */
package com.norsabex.sdk.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.entity.UmeNetError;

/**
 * Network state of the device.
 */
public class NetHelper {

    /**
     * @return HttpConstants.NET_STATUS_WIFI, NET_STATUS_MOBILE, or NET_RETURN_NO_CONNECT when offline
     */
    public static int checkNetStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return HttpConstants.NET_RETURN_NO_CONNECT;
        }
        // Every connection that is not Wi-Fi counts as mobile, including ethernet and Bluetooth.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? HttpConstants.NET_STATUS_WIFI : HttpConstants.NET_STATUS_MOBILE;
    }

    public static boolean isConnected() {
        // UmeSystem must already be set up, since the context comes from its getApp.
        return checkNetStatus(UmeSystem.getInstance().getApp()) != HttpConstants.NET_RETURN_NO_CONNECT;
    }

    /**
     * @return "WiFI", "2G", "3G", "4G", "5G", or "" when offline or unknown
     */
    public static String getNetworkAccessMode(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WiFI";
        }
        // Only some cellular subtypes are listed. Others, such as UMTS, HSPA or EVDO, fall to the
        // default and report 3G. An ethernet connection has subtype 0, NETWORK_TYPE_UNKNOWN, and
        // yields an empty string.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "";
            default:
                return "3G";
        }
    }

    /**
     * Records a failed request in the error log.
     */
    public static void uploadNetworkError(UmeNetError error) {
        // String.valueOf turns a null error into the text "null" instead of throwing.
        UmeLog.getInstance().recordErrorEvent(String.valueOf(error));
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is missing, this is treated as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
