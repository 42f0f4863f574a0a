/*
 * Contract for an analytics helper. It is set up with a Context and an app key, and its switches
 * arrive as strings. Events are recorded by key, with optional tag and sum strings or a View plus
 * varargs keys. It also covers crash and exception logging and Activity lifecycle hooks, of which
 * only onStart returns a boolean.
 */
package com.norsabex.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public interface ICountlyHelper {
    void addCrashLog(String record);

    boolean isOn();

    void setCountlySwith(String on);

    void setLogSwith(String on);

    void init(Context mContext, String app_key);

    void recordEvent(String key);

    void recordEventWithTag(String key, String sum);

    void recordEventWithTag(String key, String tag, String sum);

    boolean isLogSwitchOn();

    void enableCrashTracking();

    void logException(Exception exception);

    void onStop();

    void onCreate(Activity activity);

    boolean onStart(Activity activity);

    void recordEventToCountly(String evenName, View view, String... otherkeys);
    void recordEventToCountly(String evenName, String... otherkeys);
}
