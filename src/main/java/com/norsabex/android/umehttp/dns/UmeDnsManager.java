/*
 * Holds the host-to-IP map shared by the probing tasks and the interceptors. The map is persisted
 * as JSON under "fast_ip_map" in the MMKV default store, together with the time of the last save.
 * startAsyncResolution queues a DnsUpdateChecker on a single-thread executor, so checks run one at
 * a time. The checker's tasks write through saveIp, and saveResults stores the outcome.
 * Interceptors read ipMap and enabled directly on request threads.
 */
package com.norsabex.android.umehttp.dns;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.msky.lib_xlog.XlogUtil;
import com.norsabex.android.umeutils.UmeUtils;
import com.norsabex.sdk.common.network.utils.Convert;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UmeDnsManager {

    private static volatile UmeDnsManager instance = null;

    public static UmeDnsManager getInstance() {
        if (instance == null) {
            synchronized (UmeDnsManager.class) {
                if (instance == null) {
                    instance = new UmeDnsManager();
                }
            }
        }
        return instance;
    }

    /**
     * A ConcurrentHashMap, because several DnsUpdateTask threads write to it while interceptors
     * read it.
     */
    public Map<String, String> ipMap;

    private final String fastIpMapKey = "fast_ip_map";
    private final String lastUpdateTimeKey = "last_update_time";
    private OnDnsUpdateListener listener;
    final long updateInterval = TimeUnit.HOURS.toMillis(6); //优选IP缓存时间(6小时)
    final long backupUpdateInterval = TimeUnit.MINUTES.toMillis(3); //当前使用备份IP，下次检测时间间隔
    long lastUpdateTime;

    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Counts hosts that fell back to the backup IP during one round; saveResults reads it and
     * resets it.
     */
    AtomicInteger failCount = new AtomicInteger(0);
    ExecutorService updateExecutor;

    public boolean enabled = true;

    boolean updating; //当前是否正在优选搜索
    String networkOperator;
    boolean useBackup; //当前使用的是否是备份数据，时间间隔为3分钟


    /**
     * A missing or unparsable saved JSON leaves ipMap null, and it is replaced with an empty map.
     */
    private UmeDnsManager() {
        try {
            String json = MMKVWrapper.getDefault().getString(fastIpMapKey, "");
            ipMap = Convert.fromJson(json, ConcurrentHashMap.class);
        } catch (Exception e) {
            XlogUtil.logErrorWithThrowable("UmeDnsManager", "UmeDnsManager", e);
        }
        if (ipMap == null) {
            ipMap = new ConcurrentHashMap<>();
        }

        // Stays 0 until the first saveResults has run.
        lastUpdateTime = MMKVWrapper.getDefault().getLong(lastUpdateTimeKey, 0);

        networkOperator = getNetworkOperator();
    }

    /**
     * Checks on the manager's own thread whether the preferred IPs are stale and, if so, probes again.
     */
    public void startAsyncResolution() {
        executor.execute(new DnsUpdateChecker(this));
    }

    public final void saveIp(String domain, String ip) {
        log("saveIp:" + domain + ":" + ip);
        ipMap.put(domain, ip);
        log(ipMap.toString());
    }

    /**
     * Any backup use in the round sets useBackup, which shortens the next staleness interval to 3
     * minutes. The counter is then reset to 0.
     */
    final void saveResults() {
        if (failCount.get() > 0) {
            log("use backup");
            useBackup = true;
            failCount.set(0);
        } else {
            useBackup = false;
        }

        String json = Convert.toJson(ipMap);
        log(json);
        MMKVWrapper.getDefault().putString(fastIpMapKey, json);
        lastUpdateTime = System.currentTimeMillis();
        MMKVWrapper.getDefault().putLong(lastUpdateTimeKey, lastUpdateTime);

        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    OnDnsUpdateListener currentListener = listener;
                }
            });
        }
    }

    /**
     * Returns the carrier name, or null when no telephony service is available.
     */
    static String getNetworkOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) UmeUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperatorName();
        }
        return null;
    }

    public static void log(String message) {
        XlogUtil.logWithLevel("UmeDnsManager", 11, message, new Object[0]);
    }

    public static void logError(String tag, Throwable e) {
        XlogUtil.logErrorWithThrowable("UmeDnsManager", tag, e);
    }

    /**
     * A stored "0" disables the backup and returns "". Nothing stored returns the built-in default
     * address.
     */
    public static String getBackupIp() {
        String backIp = MMKVWrapper.getMulti().getString("dns_backup_ip");
        if ("0".equals(backIp)) {
            backIp = "";
        } else if (TextUtils.isEmpty(backIp)) {
            backIp = "203.0.113.10";
        }
        return backIp;
    }

    /**
     * Looks up a helper class by name through reflection and calls its static event method with
     * the name "NetworkConnected" and the error text. Any failure, such as the class being absent,
     * is only printed.
     */
    public static void recordNetworkConnected(String error) {
        try {
            Class<?> clazz = Class.forName("com.braranor.android.lib.common.util.CountlyHelper");
            Method eventId = clazz.getMethod("recordEventToCountly", String.class, String[].class);
            eventId.invoke(null, "NetworkConnected", new String[]{error});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
