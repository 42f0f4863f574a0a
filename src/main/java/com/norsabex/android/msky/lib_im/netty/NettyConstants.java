/*
 * Connection settings: host and port from the host and port system properties with built-in
 * defaults, plus the trust-store asset name.
 */
package com.norsabex.android.msky.lib_im.netty;

import com.norsabex.android.umeutils.ParseUtils;

public class NettyConstants {
    static final String HOST = System.getProperty("host", "im.chat.example");
    public static final int PORT = ParseUtils.parseInt(System.getProperty("port", "6168"), 6168);

    public static String keyStoreFileName = "androidclient.bks";

}
