/*
 * Runs the system ping command through ShellUtils and reads the average round-trip time from its
 * output.
 */
package com.norsabex.android.umehttp.dns;

import android.text.TextUtils;

import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umehttp.constant.DnsConstants;
import com.norsabex.android.umeutils.ShellUtils;
import com.norsabex.android.umeutils.ShellUtils.CommandResult;

/**
 * Ping检测.
 */
public class PingUtils {

    public static CommandResult ping(String ip) {
        // Sends 3 probes with a 5-second overall deadline.
        return pingHost(ip, 3, 5);
    }

    /**
     * Returns null when the shell call throws, so callers get either a result or null.
     */
    private static CommandResult pingHost(String host, int count, int timeout) {
        CommandResult commandResult = null;
        try {
            XlogUtil.logWithLevel("UmeDnsManager", 11, "Start ping " + host + " count:" + count + " timeout:" + timeout, new Object[0]);
            String command = String.format("ping -c %d -w %d %s", count, timeout, host);
            commandResult = ShellUtils.execCmd(command);
            XlogUtil.logWithLevel("UmeDnsManager", 11, commandResult.toString(), new Object[0]);
        } catch (Exception e) {
            XlogUtil.logErrorWithThrowable("UmeDnsManager", "ping", e);
        }

        return commandResult;
    }

    public static boolean isNetworkReachable() {
        // Hosts are tried in order, and the first ping that exits 0 reports the network as
        // reachable.
        for (String host : DnsConstants.pingTestHosts) {
            CommandResult commandResult = pingHost(host, 1, 3);
            if (commandResult.result == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the text after the last "= ", then the part between its first and second "/". "rtt
     * min/avg/max/mdev = 10.1/20.2/30.3/1.0 ms" yields 20.2. Output without "avg", or text that
     * will not parse, returns -1.
     */
    public static float parsePingAvgDelay(String output) {
        try {
            if (!TextUtils.isEmpty(output) && output.contains("avg")) {
                String startString = "= ";
                int startIndex = output.lastIndexOf(startString) + startString.length();
                output = output.substring(startIndex);

                startString = "/";
                startIndex = output.indexOf(startString) + startString.length();   //min/avg/max/mdev
                output = output.substring(startIndex);

                int endIndex = output.indexOf(startString);
                output = output.substring(0, endIndex);

                return Float.parseFloat(output);
            }
            return -1;
        } catch (Exception e) {
            XlogUtil.logErrorWithThrowable("UmeDnsManager", "parsePingAvgDelay", e);
            return -1;
        }
    }

}
