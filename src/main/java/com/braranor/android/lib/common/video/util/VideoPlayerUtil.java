/*
 * Static helpers for the player: receive speed, mapping a time to a segment index, network
 * presence and clock-style time text. Speed readings keep their baseline in static fields shared
 * by all callers.
 */
package com.braranor.android.lib.common.video.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;

import com.braranor.android.lib.common.video.bean.M3u8Bean;
import com.braranor.android.lib.common.video.player.UmePlayerApp;

public class VideoPlayerUtil {
    public static long lastTotalRxBytes = 0;
    private static long lastTimeStamp = 0;
    public static long currentSpeed = 0;

    // 获取当前网速
    public static long getNetworkSpeed() {
        long nowTimeStamp = System.currentTimeMillis();
        long nowTotalRxBytes = TrafficStats.getTotalRxBytes();
        long speed = nowTotalRxBytes - lastTotalRxBytes;
        // The first call only records the baseline and returns 0.
        if (lastTotalRxBytes == 0) {
            speed = 0;
        } else {
            long alTimeStamp = nowTimeStamp - lastTimeStamp;
            if (alTimeStamp > 0) {
                // Converts to bytes per second: 50000 bytes over 500 ms gives 100000.
                speed = speed * 1000 / alTimeStamp;
            }
        }
        lastTimeStamp = System.currentTimeMillis();
        lastTotalRxBytes = TrafficStats.getTotalRxBytes();
        return speed;
    }

    public static int getSegmentIndex(M3u8Bean m3u8Bean, long seekPosition) {
        if (m3u8Bean == null) {
            return 0;
        } else {
            // Up to 3000 ms maps to segment 0; beyond that the first segment whose start offset is
            // at least the position is returned, e.g. offsets 0, 10000, 20000 and 15000 give 2.
            // Past the last offset it falls back to 0.
            if (seekPosition > 3000) {
                for (int i = 0; i < m3u8Bean.tsList.size(); i++) {
                    if (seekPosition <= m3u8Bean.tsList.get(i).size) {
                        return i;
                    }
                }
                return 0;
            } else {
                return 0;
            }
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {

        ConnectivityManager manager
            = (ConnectivityManager)UmePlayerApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            return false;
        } else {
            try {
                // Only checks that an active network exists; its connected state is not read.
                return manager.getActiveNetworkInfo() != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static String formatTime(long time) {
        StringBuffer sb = new StringBuffer();

        // 65 gives "01:05" and 3725 gives "01:02:05"; the hour part appears only from 3600 seconds
        // on.
        if (time >= 3600) { //大于等于1小时
            long hour = time / 3600;
            sb.append(hour < 10 ? "0" + (int) hour : (int) hour).append(":");
        }

        long temp = time % 3600; //获取剩下秒数
        int minute = (int) (temp / 60);
        sb.append(minute < 10 ? "0" + minute : minute).append(":");

        int second = (int) (temp % 60);
        sb.append(second < 10 ? "0" + second : second);

        return sb.toString();
    }
}
