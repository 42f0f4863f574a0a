/*
 * True only when every listed permission is granted to the application context; an empty list
 * gives true.
 */
package com.norsabex.android.umeutils;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            // Needs UmeUtils.init first so the context is not null.
            if (ContextCompat.checkSelfPermission(UmeUtils.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
