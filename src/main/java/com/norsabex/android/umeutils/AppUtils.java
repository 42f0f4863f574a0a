/*
 * Reports whether a fixed package is absent, using the package manager's lookup of its package
 * info.
 */
package com.norsabex.android.umeutils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class AppUtils {

    public static boolean isQQUninstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
