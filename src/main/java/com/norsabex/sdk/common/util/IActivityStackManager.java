/*
 * Contract for keeping Activity instances on a Stack: add, remove, finish, read the top one, and
 * check by class.
 */
package com.norsabex.sdk.common.util;

import android.app.Activity;

import java.util.Stack;

public interface IActivityStackManager {

    void finishActivity(Activity activity);

    Activity getTopActivity();

    Stack<Activity> getActivityStack();

    void addActivity(Activity activity);

    void removeActivity(Activity activity);

    boolean isActivityAlive(Class<?> cls);
}
