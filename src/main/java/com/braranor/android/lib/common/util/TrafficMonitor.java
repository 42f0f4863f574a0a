/*
 * Measures one app uid's network use through the platform TrafficStats per-uid counters and writes
 * the differences to the debug log. init resolves the uid, takes a baseline snapshot into
 * initTraffic and creates the start and end snapshot objects, so it has to run before any other
 * method, since they all dereference those snapshots. recordCurrentTraffic logs use since that
 * baseline. recordTrafficByTimer starts a Timer whose TrafficTimer task logs use since the last
 * start snapshot and then moves the start forward. The snapshots and the uid are shared static
 * state, guarded by the class lock in the synchronized methods and in the task.
 */
package com.braranor.android.lib.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.norsabex.sdk.common.log.UmeLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * android系统获取应用流量信息
 * <p/>
 * 主要用TrafficStats接口获取特定应用的流量统计数据：
 * <p/>
 * getUidRxBytes(), getUidTxBytes()
 * getUidRxPackets(), getUidTxPackets()
 * 如果设备不支持该类型的流量统计会返回UNSUPPORTED统计值
 */

public class TrafficMonitor {

    /**
     * Taken once in init and never moved, so recordCurrentTraffic always reports totals since
     * init.
     */
    private static TrafficModel initTraffic;
    /**
     * Start of the current timer interval: set when timing begins and set again after each timer
     * run.
     */
    private static TrafficModel startTraffic;
    /**
     * One scratch snapshot that both recordCurrentTraffic and the timer task overwrite, which is
     * why both hold the class lock while using it.
     */
    private static TrafficModel endTraffic;
    /**
     * Holds at most one live timer; recordTrafficByTimer replaces it and cancelRecord cancels and
     * clears it.
     */
    private static Timer timer;
    /**
     * Read by every TrafficModel.record call, so it must be assigned before the first snapshot is
     * taken.
     */
    private static int uid;
    private static String TAG = "TrafficMonitor";
    private static String packageName = "com.norsabex.android.msky.app";
    private Context context;

    /**
     * 初始化TrafficMonitor，需要在应用启动的时候调用这个方法
     *
     * @param context
     */
    public static void init(Context context) {

        // startTraffic and endTraffic are created only here. If the package lookup fails, the uid
        // of the given context's own application is used instead.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // 我们可以通过PackageManager 的 getApplicationInfo() 或者 getPackageInfo() 方法来获取一个已安装应用的 uid
            uid = info.uid;
            recordInitTraffic();
            startTraffic = new TrafficModel();
            endTraffic = new TrafficModel();
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
            uid = context.getApplicationInfo().uid;
            recordInitTraffic();
            startTraffic = new TrafficModel();
            endTraffic = new TrafficModel();
        }

    }

    /**
     * 记录当前应用程序流量信息
     */
    public static synchronized void recordCurrentTraffic() {
        // Refreshes the shared end snapshot before subtracting, so the logged figures are current
        // as of this call.
        endTraffic.record();
        TrafficModel diffModel = countTrafficDiff(endTraffic, initTraffic);
        UmeLog.getInstance().debug(TAG, "当前应用已使用流量：\n" + diffModel.toString());
    }

    /**
     * 定时器记录流量信息
     *
     * @param delay 延迟毫秒数
     */
    public static void recordTrafficByTimer(long delay) {
        recordTrafficByTimer(delay, 0);
    }

    /**
     * A period of zero or less runs the task once after delay. A positive period repeats it with
     * period milliseconds between runs.
     */
    public static synchronized void recordTrafficByTimer(long delay, long period) {

        // Snapshotting before scheduling makes the first interval begin at this call rather than
        // at the previous timer run.
        startTraffic.record();
        // Any earlier timer is cancelled before its reference is replaced, so that only one task
        // keeps reporting.
        cancelRecord();
        timer = new Timer();
        if (period <= 0) {
            timer.schedule(new TrafficTimer(), delay);
        } else {
            timer.schedule(new TrafficTimer(), delay, period);
        }

    }

    public static void cancelRecord() {

        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled tasks from the timer's queue before the reference is
            // released.
            timer.purge();
            timer = null;
        }
    }

    /**
     * 记录初始流量信息
     */
    private static void recordInitTraffic() {

        initTraffic = new TrafficModel();
        initTraffic.record();
        UmeLog.getInstance().debug(TAG, "初始流量信息：\n" + initTraffic.toString());

    }

    /**
     * 计算流量差值
     *
     * @param endModel
     * @param startModel
     * @return
     */
    private static TrafficModel countTrafficDiff(TrafficModel endModel, TrafficModel startModel) {

        // Each counter is subtracted on its own; for example, 5000 received bytes now minus 2000
        // at the start gives 3000. The result carries no date, so the timer log prints the start
        // and end times itself.
        long rx = endModel.rxBytes - startModel.rxBytes;
        long tx = endModel.txBytes - startModel.txBytes;
        long rxp = endModel.rxPackets - startModel.rxPackets;
        long txp = endModel.txPackets - startModel.txPackets;
        return new TrafficModel(rx, tx, rxp, txp);
    }

    private static class TrafficModel {

        /**
         * 插入时间
         */
        public String date;
        /**
         * 接收字节数
         */
        public long rxBytes;
        /**
         * 发送字节数
         */
        public long txBytes;
        /**
         * 接收数据包数
         */
        public long rxPackets;
        /*
         * 发送数据包数
         */
        public long txPackets;

        public TrafficModel() {
        }

        public TrafficModel(long rxBytes, long txBytes, long rxPackets, long txPackets) {

            this.rxBytes = rxBytes;
            this.txBytes = txBytes;
            this.rxPackets = rxPackets;
            this.txPackets = txPackets;

        }

        /**
         * Overwrites all four counters for the shared static uid and stamps the local time, so one
         * instance can be reused for each new snapshot.
         */
        public void record() {

            rxBytes = TrafficStats.getUidRxBytes(uid);
            txBytes = TrafficStats.getUidTxBytes(uid);
            rxPackets = TrafficStats.getUidRxPackets(uid);
            txPackets = TrafficStats.getUidTxPackets(uid);
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

        }

        /**
         * Uses binary steps of 1024 with up to two decimals. A total of 1500 becomes 1500/1024 ≈
         * 1.46 kb. A total of 3145728 becomes 3072 and then 3 mb. A total of exactly 1024 fails
         * the > test and stays in bytes.
         */
        private String countTotalBytes() {

            StringBuilder totalBytes = new StringBuilder();
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(2);
            double dTotal = rxBytes + txBytes;
            if (dTotal > 1024) {
                dTotal = dTotal / 1024;
                if (dTotal > 1024) {
                    dTotal = dTotal / 1024;
                    totalBytes.append(format.format(dTotal) + " mb");
                } else {
                    totalBytes.append(format.format(dTotal) + " kb");
                }
            } else {

                totalBytes.append(format.format(dTotal) + " b");

            }

            return totalBytes.toString();


        }

        @Override
        public String toString() {

            StringBuilder builder = new StringBuilder();
            builder.append("接收字节数：" + rxBytes).append("\n");
            builder.append("发送字节数：" + txBytes).append("\n");
            builder.append("总字节数：" + countTotalBytes()).append("\n");
            builder.append("接收包数：" + rxPackets).append("\n");
            builder.append("发送包数：" + txPackets).append("\n");
            builder.append("总包数：" + (rxPackets + txPackets)).append("\n");
            builder.append("当前时间：" + date);
            return builder.toString();
        }
    }

    private static class TrafficTimer extends TimerTask {

        @Override
        public void run() {

            // Locks the same monitor as the synchronized static methods, so a run cannot
            // interleave with recordCurrentTraffic or with a restart of the timer.
            synchronized (TrafficMonitor.class) {
                endTraffic.record();
                TrafficModel diffModel = countTrafficDiff(endTraffic, startTraffic);
                UmeLog.getInstance().debug(TAG, "时间段内使用流量：\n起始时间：" + startTraffic.date + "\n终止时间：" + endTraffic.date + "\n" + diffModel.toString());
                // Taking a new start snapshot after logging makes the next run measure only the
                // following period.
                startTraffic.record();
            }
        }


    }


}
