package com.norsabex.android.umehttp.utils;

import android.app.Activity;

import com.norsabex.sdk.common.util.IActivityStackManager;

import java.util.Stack;

/**
 * The live activities in the order they were created; the last one added is the top. The
 * Application adds and removes them from its ActivityLifecycleCallbacks.
 */
public class ActivityStackManager implements IActivityStackManager {
    private final Stack<Activity> activityStack = new Stack<>();

    @Override
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Null while no activity is alive.
     */
    @Override
    public Activity getTopActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.lastElement();
        }
    }

    @Override
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    @Override
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    @Override
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * True when an activity of class cls is in the stack and not finishing.
     */
    @Override
    public boolean isActivityAlive(Class<?> cls) {
        synchronized (activityStack) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }
}
