/*
 * Background service that uploads tracking points buffered as JSON strings in an MMKV store.
 * onCreate reads the upload period in seconds (default 20) and a batch size (default 64) from
 * MMKVWrapper.getMulti(), then schedules uploadPoints on a one-thread scheduler. A receiver for
 * the close-system-dialogs broadcast also queues an upload when home or recents is pressed while
 * the app is in the foreground. Each upload parses up to logCountLimit stored entries as
 * BasePoint, posts them, and deletes those keys only when the server answers value 1. onDestroy
 * stops the scheduler, unregisters the receiver and posts a PointRestartEvent.
 */
package com.braranor.android.lib.common.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.braranor.android.lib.common.event.PointRestartEvent;
import com.braranor.android.lib.common.point.C2sPoints;
import com.braranor.android.lib.common.point.S2cPoint;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.point.BasePoint;
import com.norsabex.sdk.common.point.PointUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PointService extends Service {

    /**
     * One thread, so scheduled runs and receiver-triggered runs execute one after another.
     */
    private ScheduledExecutorService executor;
    private SystemDialogReceiver receiver;
    /**
     * Most keys read per request; read once in onCreate.
     */
    private int logCountLimit;
    /**
     * Set before a request is posted and cleared in its callbacks; volatile because it is written
     * in network callbacks and read on the scheduler thread.
     */
    volatile boolean uploading = false;

    @Override
    public void onCreate() {
        super.onCreate();

        receiver = new SystemDialogReceiver();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        int period;
        try {
            // Stored as a string; both the parse fallback and the catch give 20 seconds.
            period = ParseUtils.parseInt(
                    MMKVWrapper.getMulti().getString("logUploadInterval", "20"), 20);
        } catch (Exception e) {
            period = 20;
        }
        try {
            logCountLimit = ParseUtils.parseInt(
                    MMKVWrapper.getMulti().getString("logCountLimit", "64"), 64);
        } catch (Exception e) {
            logCountLimit = 64;
        }
        //每x秒更新一次缓存中的用户埋点数据
        executor = Executors.newScheduledThreadPool(1);
        // First run comes one period after creation, then every period, e.g. 20 gives runs at 20
        // s, 40 s, 60 s; a stored period of 0 or less makes scheduleAtFixedRate throw
        // IllegalArgumentException.
        executor.scheduleAtFixedRate(uploadRunnable, period, period, TimeUnit.SECONDS);
    }

    private Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            uploadPoints();
        }
    };

    /**
     * synchronized only covers building the batch; the request is asynchronous, so the uploading
     * flag is what blocks a second batch until a callback fires.
     */
    private synchronized void uploadPoints() {
        if (uploading) {
            return;
        }
        UmeLog.getInstance().debug("PointService", "Uploading");

        MMKVWrapper mmkv = PointUtil.getNeedMMKVWrapperInstance();
        // No store means nothing to send, and the flag is left untouched.
        if (mmkv == null) {
            return;
        }
        uploading = true;

        // Keys are taken in the order allKeys returns them; only the first logCountLimit are used.
        String[] historyLogs = mmkv.store.allKeys();
        if (historyLogs == null) {
            uploading = false;
            UmeLog.getInstance().debug("PointService", "Upload finish");
            return;
        }
        C2sPoints c2sPoints = new C2sPoints();
        List<BasePoint> pointList = new ArrayList<>();
        // E.g. 100 stored keys with a limit of 64 give 64 slots; 10 keys give 10.
        final String[] uploadedLogKeys = new String[Math.min(historyLogs.length, logCountLimit)];
        for (int i = 0; i < uploadedLogKeys.length; i++) {
            try {
                pointList.add(Convert.fromJson(
                        mmkv.getString(historyLogs[i], ""), BasePoint.class));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recorded in finally so an entry that fails to parse is still deleted after a
                // successful upload instead of being retried forever.
                uploadedLogKeys[i] = historyLogs[i];
            }
        }
        c2sPoints.points = pointList;
        // Returns before either callback runs, with uploading still true.
        UmeNetWork.getInstance().post(6)
                .data(c2sPoints).pid("1100021").request(
                new UmeJsonCallback<S2cPoint>(false, false) {
                    @Override
                    public void onRequestSuccess(S2cPoint response, boolean fromCache) {
                        // Only value 1 counts as success; any other value keeps the keys for the
                        // next run.
                        if (response.value == 1) {
                            // Removes only the keys read for this batch, so entries stored while
                            // the request was in flight remain.
                            mmkv.store.removeValuesForKeys(uploadedLogKeys);
                            UmeLog.getInstance().debug("PointService", "uploadPoints Success");
                        } else {
                            UmeLog.getInstance().debug("PointService", "uploadPoints failed");
                        }
                        uploading = false;
                        UmeLog.getInstance().debug("PointService", "Upload finish");
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        // On error the keys stay in the store for the next run.
                        super.onRequestError(code, message);
                        uploading = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null && !executor.isTerminated()) {
            // shutdown lets a running upload finish but schedules no further runs.
            executor.shutdown();
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        EventBusUtils.post(new PointRestartEvent());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * True only when a running process has this package's name as its process name and foreground
     * importance; a null process list gives false.
     */
    private boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String packageName = getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    final class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless the app is in the foreground.
            if (intent == null || !isAppForeground()) {
                return;
            }
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // Only the "homekey" and "recentapps" reasons trigger an upload; a missing or
                    // other reason does nothing.
                    switch (reason) {
                        case "homekey":
                        case "recentapps":
                            // Runs on the scheduler thread and is still subject to the uploading
                            // flag.
                            executor.execute(uploadRunnable);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
