/*
 * Holds app-wide static strings: a user-facing no-network message and file directory paths that
 * initPaths fills from the running package name. The paths stay null until initPaths runs, so it
 * must be called before any of them is read.
 */
package com.braranor.android.lib.common.constant;

import android.content.Context;

public class ConstValue {

    /**
     * Chinese text telling the user there is no network and asking them to check their connection.
     */
    public static String networkErrorMessage = "当前无网络，请检查您的网络连接";

    public static String dataFilesDir;
    public static String tmpDir;
    public static String databasesDir;

    public static String homeAdvPicDir;
    public static String skyAdvPicDir;

    /**
     * 根据包名初始化文件目录
     */
    public static void initPaths(final Context context) {
        try {
            // One specific package name gets its own data directories. Every other package name,
            // including an unexpected one, falls back to the ...msky.app paths.
            if (context.getPackageName().equals("com.norsabex.android.msky.huawei")) {
                dataFilesDir = "/data/data/com.norsabex.android.msky.huawei/files";
                tmpDir = "/data/data/com.norsabex.android.msky.huawei/files/tmp/";
                databasesDir = "/data/data/com.norsabex.android.msky.huawei/databases/";
            } else {
                dataFilesDir = "/data/data/com.norsabex.android.msky.app/files";
                tmpDir = "/data/data/com.norsabex.android.msky.app/files/tmp/";
                databasesDir = "/data/data/com.norsabex.android.msky.app/databases/";
            }

            // e.g. "/data/data/com.norsabex.android.msky.app/files/HomeADV/adv_pic"; dataFilesDir
            // has no trailing slash, so these suffixes start with one.
            homeAdvPicDir = dataFilesDir + "/HomeADV/adv_pic";
            skyAdvPicDir = dataFilesDir + "/SKYPEASADV/adv_pic";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
