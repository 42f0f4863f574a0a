/*
 * Resolves app storage folders as path strings that end in a separator, and deletes folder trees
 * under them. Callers get the shared instance through getInstance, which refills the static
 * Context from UmeSystem if it was still null when the class loaded. getDefaultDir maps a Dir
 * value to one of the path helpers. The clear methods pass those paths to recursive delete
 * helpers: delAllFile empties a folder, delDir empties it and then removes it, and the exclude
 * variants skip one absolute path. External cache and file paths can be null when shared storage
 * is unavailable, while getExternalStorageDir falls back to the internal files folder.
 */
package com.norsabex.sdk.common.storage;

import android.content.Context;
import android.os.Environment;

import com.norsabex.sdk.common.base.util.UmeRxPermissionUtil;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.util.ActivityStackManager;

import java.io.File;

public class UmeStorageManager {

    /**
     * Read once when the class loads, so it is null if UmeSystem has no app yet; getInstance
     * retries. Every path method that does not take a Context parameter relies on this field.
     */
    private static Context context = UmeSystem.getInstance().getApp();

    /**
     * 禁用实例化
     */
    private UmeStorageManager() {
    }

    /**
     * Refreshes the shared Context, then returns the holder's single instance. If the context is
     * still null here, the path methods later throw a NullPointerException when they dereference
     * it.
     */
    public static UmeStorageManager getInstance() {
        if (context == null) {
            context = UmeSystem.getInstance().getApp();
        }
        return StorageHelper.INSTANCE;
    }

    /**
     * 本应用默认的文件存放位置
     *
     * @return
     */
    public String getDefaultDir() {
        return getDefaultDir(Dir.InternalCache);
    }

    /**
     * Each case passes an empty name, so no subfolder is requested. ExternalCache and ExternalFile
     * can yield null when shared storage is unavailable, and a null dir makes the switch itself
     * throw.
     */
    public String getDefaultDir(Dir dir) {
        String dirStr;
        switch (dir) {
            case InternalCache:
                dirStr = getInternalCacheDir(context, "");
                break;
            case InternalFile:
                dirStr = getInternalFileDir(context, "");
                break;
            case ExternalCache:
                dirStr = getExternalCacheDir(context, "");
                break;
            case ExternalFile:
                dirStr = getExternalFileDir(context, "");
                break;
            case ExternalStorage:
                dirStr = getExternalStorageDir();
                break;
            default:
                dirStr = getInternalCacheDir(context, "");
                break;
        }
        return dirStr;
    }

    /**
     * 获取内部存储的专用的缓存目录
     * 不同于getCacheDir() 这里可以指定子目录名
     *
     * @param context
     * @param name
     * @return
     */
    public String getInternalCacheDir(Context context, String name) {
        // Unlike getInternalFileDir, this helper creates the folder on demand. A failed mkdirs is
        // ignored, and the path is returned anyway.
        File file = new File(context.getCacheDir(), name);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The trailing separator lets callers append a name directly; for example, clearAllCache
        // appends "offline" to the external files path.
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * 获取内部存储的专用的文件存储目录
     * 不同于getFilesDir() 这里可以指定子目录名
     *
     * @param context
     * @param name
     * @return
     */
    public String getInternalFileDir(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * 获取内部存储的文件夹目录
     *
     * @param context
     * @return
     */
    public String getInternalFileDir(Context context) {
        File file = context.getFilesDir();
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * 获取外部存储的专用的缓存目录
     *
     * @param context
     * @param name
     * @return
     */
    public String getExternalCacheDir(Context context, String name) {
        String pathStr;
        // Android returns null here when shared storage is unavailable, and that becomes a null
        // path. clearExternalCacheCache checks for it before deleting.
        if (context.getExternalCacheDir() == null) {
            return null;
        }

        File file = new File(context.getExternalCacheDir(), name);
        pathStr = file.getAbsolutePath() + File.separator;
        return pathStr;
    }

    /**
     * 获取外部存储的专用的文件存储目录
     * 不同于getFilesDir()  这里可以指定子目录名
     * name为null时，获取到根
     *
     * @param context
     * @param name
     * @return
     */
    public String getExternalFileDir(Context context, String name) {
        String pathStr;
        // Android hands back a null File when shared storage is unavailable, and this method turns
        // that into a null path.
        File file = context.getExternalFilesDir(name);
        if (file != null) {
            pathStr = file.getAbsolutePath() + File.separator;
        } else
            pathStr = null;

        return pathStr;
    }

    /**
     * 获得外部存储的位置
     *
     * @return
     */
    public String getExternalStorageDir() {
        String pathStr;

        // If storage is not mounted, the path falls back to the internal files folder without
        // telling the caller, so the same call can name two different locations.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            pathStr = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        } else {
            pathStr = context.getFilesDir().getAbsolutePath() + File.separator;
        }
        return pathStr;
    }

    /**
     * 获取外部存储的指定搜寻文件夹
     *
     * @param name
     * @return
     */
    public String getExternalStorageDir(String name) {
        String pathStr;
        File file;
        // Uses the same mount check and fallback as getExternalStorageDir(), with name resolved
        // under whichever root is chosen.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(), name);
        } else {
            file = new File(context.getFilesDir(), name);
        }

        pathStr = file.getAbsolutePath() + File.separator;
        return pathStr;
    }

    /**
     * 获取Ume专属的文件存放位置
     * 如果想获取Ume根目录，需要传入空字符串""。
     *
     * @param name
     * @return
     */
    public String getUmeExternalDir(String name) {
        // With name "", the result is the NorsaBex root followed by a separator.
        return getExternalStorageDir("NorsaBex" + File.separator + name);
    }


    /**
     * Passes exactly the string that getUmeExternalDir("") builds, so both calls give the same
     * result.
     */
    public String getUmeExternalDir() {
        return getExternalStorageDir("NorsaBex" + File.separator);
    }

    /**
     * 过期的存储位置需要被清理
     */
    public void clearUselessDir() {
        // Runs only when the top activity holds storage permission. Each path builds on
        // getExternalStorageDir, which already ends in a separator, so when storage is unmounted
        // these names resolve under the internal files folder instead.
        if (UmeRxPermissionUtil.hasStoragePermission(ActivityStackManager.getInstance().getTopActivity())) {
            // delDir with true empties each folder and then deletes the folder itself. A folder
            // that does not exist costs only a failed delete.
            delDir(getExternalStorageDir() + "norsabexFlightComment", true);
            delDir(getExternalStorageDir() + "norsabexTemp", true);

            delDir(getExternalStorageDir()+"NorsaBex/images",true);
            delDir(getExternalStorageDir()+"NorsaBex/mms",true);
            delDir(getExternalStorageDir()+"NorsaBex/offline",true);
            delDir(getExternalStorageDir()+"NorsaBex/.CertificatePhoto",true);
            delDir(getExternalStorageDir()+"NorsaBex/.HeadPhoto",true);
        }

    }

    /**
     * 清理所有UME应用中的的缓存
     */
    public void clearAllCache() {
        // Clears the external cache first, then the external files folder while keeping its
        // offline subfolder, then the internal cache; internal files are left alone. Worked case:
        // a files dir of "/a/files/" gives the exclude "/a/files/offline", which equals the
        // absolute path of its offline child, so that child and its contents survive.
        clearExternalCacheCache();
        clearExternalFileCache(getInstance().getDefaultDir(Dir.ExternalFile)+"offline");
        clearInternalCacheCache();
    }

    /**
     * 清除UME内部应用文件夹中的所有文件
     */
    public void clearInternalFileCache() {
        delAllFile(getDefaultDir(Dir.InternalFile));
    }

    /**
     * 清除UME内部应用文件夹中的所有缓存文件
     */
    public void clearInternalCacheCache() {
        delAllFile(getDefaultDir());
    }

    /**
     * 清除UME外部应用文件夹中的所有文件
     */
    public void clearExternalFileCache(String str) {
        // Skips when shared storage is unavailable. str is an absolute path that is compared with
        // each child folder's absolute path, not a bare folder name.
        String dir = getDefaultDir(Dir.ExternalFile);
        if (dir != null) {
            delAllFile(dir,str);
        }
    }

    /**
     * 清除UME外部应用文件夹中的所有文件
     */
    public void clearExternalFileCache() {
        delAllFile(getDefaultDir(Dir.ExternalFile));
    }


    /**
     * 清除UME外部应用文件夹中的所有缓存文件
     */
    public void clearExternalCacheCache() {
        String dir = getDefaultDir(Dir.ExternalCache);
        if (dir != null) {
            delAllFile(dir);
        }
    }

    /**
     * Deletes every file directly under path and recurses into each subfolder except the one whose
     * absolute path equals exclude. Returns false for a missing, non-directory or unlistable path.
     * Returns true only if at least one subfolder was processed, so deleting files alone still
     * returns false. path itself is never removed here.
     */
    private boolean delAllFile(String path,String exclude) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        if(tempList == null) return false;
        for (String aTempList : tempList) {
            // Joins the parts with or without an existing trailing separator, so "/a/files" and
            // "/a/files/" both yield "/a/files/x".
            if (path.endsWith(File.separator)) {
                temp = new File(path + aTempList);
            } else {
                temp = new File(path + File.separator + aTempList);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                if (!temp.getAbsolutePath().equals(exclude)) {
                    // The child path is rebuilt with "/". delDir then walks the emptied child
                    // again and deletes it. File.delete removes only empty folders, so a folder
                    // that still contains a nested excluded folder stays.
                    delAllFile(path + "/" + aTempList,exclude);
                    delDir(path + "/" + aTempList, exclude,true);
                    flag = true;
                }
            }
        }
        return flag;
    }



    /**
     * Performs the same walk as the exclude version but spares nothing: every file and subfolder
     * under path goes, while path itself stays. The return value follows the same rule.
     */
    private boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        if(tempList == null) return false;
        for (String aTempList : tempList) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + aTempList);
            } else {
                temp = new File(path + File.separator + aTempList);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + aTempList);
                delDir(path + "/" + aTempList,true);
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Deletes path after emptying it unless path equals exclude. That check is a plain string
     * comparison, whereas the check inside delAllFile compares absolute paths.
     */
    private void delDir(String path, String exclude,boolean isDelDir){
        try {
            delAllFile(path,exclude);
            if(isDelDir) {
                if (path.equals(exclude)) {
                    //ignore
                } else {
                    File myFilePath = new File(path);
                    myFilePath.delete();
                }
            }
        } catch (Exception e) {
            UmeLog.getInstance().error("Tools.delDir", e.toString());
        }
    }

    private void delDir(String path, boolean isDelDir) {
        try {
            delAllFile(path);
            if (isDelDir) {
                File myFilePath = new File(path);
                myFilePath.delete();
            }
        } catch (Exception e) {
            UmeLog.getInstance().error("Tools.delDir", e.toString());
        }
    }

    /**
     * Holder class: INSTANCE is created the first time getInstance touches StorageHelper. Java
     * class initialization makes that creation happen once, even across threads.
     */
    static class StorageHelper {
        private static final UmeStorageManager INSTANCE = new UmeStorageManager();

        private StorageHelper() {
        }
    }

    /**
     * Selects the base area that getDefaultDir resolves. ExternalStorage is the only choice that
     * falls back to internal storage instead of possibly returning null.
     */
    public enum Dir {
        InternalCache,
        InternalFile,
        ExternalCache,
        ExternalFile,
        ExternalStorage
    }
}
