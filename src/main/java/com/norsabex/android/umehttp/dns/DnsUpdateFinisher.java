/*
 * Waits on its own thread until the current update pool has terminated. It then persists the
 * results and clears the updating flag.
 */
package com.norsabex.android.umehttp.dns;

final class DnsUpdateFinisher implements Runnable {

    final UmeDnsManager manager;

    DnsUpdateFinisher(UmeDnsManager umeDnsManager) {
        manager = umeDnsManager;
    }

    @Override
    public final void run() {
        // The loop busy-polls without sleeping until every DnsUpdateTask has finished.
        while (true) {
            if (manager.updateExecutor != null && manager.updateExecutor.isTerminated()) {
                manager.updateExecutor = null;
                break;
            }
        }
        manager.saveResults();
        UmeDnsManager.log("update dns over");
        // The flag is cleared only after saving, so no new round starts before the results are
        // stored.
        manager.updating = false;
    }

}
