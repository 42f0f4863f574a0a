/*
 * Runs on UmeDnsManager's single-thread executor and decides whether the preferred IPs need
 * probing again. A change of network operator, or an elapsed interval, marks the data stale. The
 * interval is 3 minutes while on backup IPs and 6 hours otherwise. Stale data is then gated by the
 * version blacklist and user tag. If gated off, the map is cleared and saved. Otherwise one
 * DnsUpdateTask per host is queued on a fresh cached pool, and a DnsUpdateFinisher thread waits
 * for them before saving.
 */
package com.norsabex.android.umehttp.dns;

import android.text.TextUtils;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.umehttp.constant.DnsConstants;
import com.norsabex.android.umehttp.data.UmeRequestDataManager;
import com.norsabex.sdk.common.network.UmeNetWork;

import java.util.concurrent.Executors;

public final class DnsUpdateChecker implements Runnable {
    final UmeDnsManager manager;

    public DnsUpdateChecker(UmeDnsManager umeDnsManager) {
        manager = umeDnsManager;
    }

    @Override
    public final void run() {

        boolean changed = false;
        // On the first check with no known operator, the name is only recorded and does not count
        // as a change.
        if (TextUtils.isEmpty(manager.networkOperator)) {
            manager.networkOperator = UmeDnsManager.getNetworkOperator();
        } else {
            String newOperator = UmeDnsManager.getNetworkOperator();
            // A null or empty new name is ignored, so losing the carrier signal does not force a
            // refresh.
            if (!TextUtils.isEmpty(newOperator) && !newOperator.equals(manager.networkOperator)) {
                changed = true;
                manager.networkOperator = newOperator;
            }
        }

        boolean dataStale = changed;
        if (!dataStale) {
            long curTime = System.currentTimeMillis();
            // With no saved update time (0), elapsed time does not mark the data stale. Otherwise,
            // on backup data updated 4 minutes ago, 240000 ms exceeds 180000 ms and probing runs.
            if (manager.lastUpdateTime > 0) {
                if (manager.useBackup) {
                    dataStale = (curTime - manager.lastUpdateTime) > manager.backupUpdateInterval;
                } else {
                    dataStale = (curTime - manager.lastUpdateTime) > manager.updateInterval;
                }
            }
        }

        if (!dataStale) {
            return;
        }

        boolean enabled = manager.enabled;
        if (enabled) {
            //检查版本号
            String version = MMKVWrapper.getMulti().getString("ume_dns_blacklist");
            UmeDnsManager.log("checkVersionAvailable:" + version);
            if (TextUtils.isEmpty(version) || !version.contains(UmeNetWork.getInstance().getApiVersion())) {
                //检查是否是用户群
                String userTag = MMKVWrapper.getMulti().getString("ume_dns_user_list");
                UmeDnsManager.log("checkUserAvailable:" + userTag);
                // Probing stays on for users tagged "true" or when no sid is stored.
                enabled = "true".equals(userTag) || TextUtils.isEmpty(UmeRequestDataManager.getSid());
            } else {
                enabled = false;
            }
        }
        if (!enabled) {
            UmeDnsManager.log("version in blacklist");
            // Clearing and saving also resets lastUpdateTime, so the next check waits a full
            // interval.
            manager.ipMap.clear();
            manager.saveResults();
            return;
        }


        // The flag blocks a second round while tasks from the first are still running.
        if (manager.updating) {
            return;
        }
        manager.updating = true;
        manager.updateExecutor = Executors.newCachedThreadPool();
        UmeDnsManager.log("start update dns");
        for (String host : DnsConstants.allHosts) {
            manager.updateExecutor.execute(new DnsUpdateTask(host));
        }
        // shutdown lets the queued tasks finish but accepts no more, which lets isTerminated turn
        // true for the finisher.
        manager.updateExecutor.shutdown();
        new Thread(new DnsUpdateFinisher(manager)).start();

    }
}
