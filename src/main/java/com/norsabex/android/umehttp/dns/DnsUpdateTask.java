/*
 * Finds the fastest reachable IP for one host. It resolves the host with system DNS, or falls back
 * to the stored IP or the host name itself. Each candidate is pinged, and every new lowest average
 * delay is written straight into the shared ipMap. If no candidate averages at most 5000 ms, it
 * checks WAN reachability and pings again. If they still fail, it reports the error and may store
 * the backup IP and bump failCount. That makes the next saveResults switch to the 3-minute
 * interval.
 */
package com.norsabex.android.umehttp.dns;

import android.text.TextUtils;

import com.norsabex.android.umehttp.constant.DnsConstants;
import com.norsabex.android.umeutils.ShellUtils.CommandResult;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Dns帮助类(ping检测).
 */
public class DnsUpdateTask implements Runnable {

    private UmeDnsManager dnsManager;

    private String host;

    private String currentIp;

    /**
     * Starts just above the 5000 ms ceiling, so any delay up to 5000 counts as an improvement.
     */
    private float bestPingDelay = 5000f + 1;

    public DnsUpdateTask(String domain) {
        dnsManager = UmeDnsManager.getInstance();
        this.host = domain;
    }

    @Override
    public void run() {
        if (host == null) {
            return;
        }

        final StringBuilder sb = new StringBuilder();
        final List<String> ipList = new ArrayList<>();


        //从系统DNS获取host对应的IP
        try {
            InetAddress[] addressList = InetAddress.getAllByName(host);
            if (addressList != null && addressList.length > 0) {
                for (InetAddress inetAddress : addressList) {
                    String ip = inetAddress.getHostAddress();
                    ipList.add(ip);
                    sb.append(ip);
                }
            }
        } catch (Exception e) {
            UmeDnsManager.logError("DnsUpdateTask", e);
        }

        //系统DNS解析失败，使用已保存的IP，没有则使用host本身
        if (ipList.size() == 0) {
            String record = UmeDnsManager.getInstance().ipMap.get(host);
            if (!TextUtils.isEmpty(record)) {
                ipList.add(record);
                sb.append(record);
            } else {
                ipList.add(host);
                sb.append(host);
            }
        }

        //ping ip, get avg time
        for (String ip : ipList) {
            // Stored in a field because parsePingResult reads it to know which IP the result
            // belongs to.
            currentIp = ip;
            CommandResult commandResult = PingUtils.ping(ip);
            parsePingResult(commandResult);
        }
        // Still above 5000 means no ping yielded a usable average, for example every result was
        // -1.
        if (bestPingDelay > 5000) {
            useBackupOrIgnore(ipList, "PingTimeout:" + sb.toString());
        }
    }

    private void parsePingResult(CommandResult commandResult) {
        String result = commandResult.successMsg;
        if (TextUtils.isEmpty(result)) {
            result = commandResult.errorMsg;
        }
        float delayMillis = PingUtils.parsePingAvgDelay(result);
        // A ping that exits 0 but prints no average counts as exactly 5000 ms. That passes the
        // later checks, since 5000 is not above 5000. A failed ping with no average stays -1 and
        // is ignored.
        if (commandResult.result == 0 && delayMillis < 0) {
            delayMillis = 5000;
        }
        UmeDnsManager.log(host + ":" + currentIp + ":parsePingResult:" + delayMillis);
        // Strictly lower wins. The IP is saved at once, so ipMap can change several times while
        // later candidates are still being pinged.
        if (delayMillis >= 0 && delayMillis < bestPingDelay) {
            bestPingDelay = delayMillis;
            dnsManager.saveIp(host, currentIp);
        }
    }

    private void useBackupOrIgnore(List<String> ipList, String errMsg) {
        try {
            // With no WAN access, the failure is blamed on the device network and nothing is
            // replaced.
            if (!PingUtils.isNetworkReachable()) {
                UmeDnsManager.log("Network is unreachable");
                return;
            }

            //if ping timeout, retest ip list, if all still timeout, then use backup ip or ignore
            for (String curIp : ipList) {
                currentIp = curIp;
                CommandResult commandResult = PingUtils.ping(curIp);
                parsePingResult(commandResult);
            }
            if (bestPingDelay > 5000) {
                UmeDnsManager.log(errMsg);
                UmeDnsManager.recordNetworkConnected(errMsg);
                String backIp = UmeDnsManager.getBackupIp();
                // The backup is stored only for hosts DnsConstants allows and when getBackupIp is
                // not empty. The failCount bump is what switches saveResults to backup mode.
                if (DnsConstants.isHostReplaceable(host) && !TextUtils.isEmpty(backIp)) {
                    dnsManager.saveIp(host, backIp);
                    dnsManager.failCount.incrementAndGet();
                }
            } else {
                UmeDnsManager.log("Network is ok");
            }
        } catch (Exception e) {
            UmeDnsManager.logError("useBackupOrIgnore", e);
        }
    }

}
