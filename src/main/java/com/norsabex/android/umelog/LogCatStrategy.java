/*
 * Writes each log line to logcat under its tag, prefixed with a digit 0–9 that always differs from
 * the previous call's digit.
 */
package com.norsabex.android.umelog;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

public class LogCatStrategy implements LogStrategy {
    private int lastPrefix;

    @Override public final void log(int priority, String tag, String message) {
        StringBuilder builder = new StringBuilder();
        int prefix = (int) (Math.random() * 10);
        // Bumps a repeat to the next digit: last 4 and random 4 give 5, last 9 and random 9 give
        // 0; lastPrefix starts at 0, so the first call never uses 0.
        if (prefix == lastPrefix) {
            prefix++;
            prefix = prefix % 10;
        }
        lastPrefix = prefix;
        Log.println(priority, builder.append(prefix).append(tag).toString(), message);
    }
}
