/*
 * Process-wide connection settings. Host and port come from the "host" and "port" system
 * properties, with defaults.
 */
package com.example.umechannel.netty;

import com.example.umechannel.outer.UmeChannelProperty;
import com.norsabex.android.umeutils.ParseUtils;

public class NettyConstants {
    public static String host = System.getProperty("host", "10.223.224.8");
    public static int port = ParseUtils.parseInt(System.getProperty("port", "6169"), 6169);

    public static String keystoreFile = "androidclient.bks";
    /**
     * Must be set before any message is built or a channel activates.
     */
    public static UmeChannelProperty channelProperty;
}
