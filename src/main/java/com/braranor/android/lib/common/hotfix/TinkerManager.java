/*
 * Holds process-wide hot-fix state and helpers. A lazily created singleton carries the metadata of
 * the patch picked during a check, plus the Tinker instance and the Application. The applied
 * version and md5 persist in MMKV under tinker_patch_version and tinker_patch_md5. TinkerApi fills
 * the singleton fields before downloading, and TinkerResultService persists them through
 * savePatchInfo after a successful install. install has to run before Tinker can apply patches;
 * the remaining static methods log or record analytics events, or build the download location.
 */
package com.braranor.android.lib.common.hotfix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.util.UmeCountlyHelper;

import java.io.File;
import java.util.HashMap;

public class TinkerManager {
    private static boolean initialized = false;

    private static volatile TinkerManager instance;

    /**
     * Public and preset to a default instance, so it stays non-null unless someone assigns null.
     */
    public PatchRequestCallback patchCallback = new DefaultPatchRequestCallback();
    // 是否已加载补丁
    public boolean patchLoaded;
    // 版本号
    int patchVersion;
    /**
     * Set by TinkerApi from the server entry before the download; it is kept in memory only and is
     * not persisted.
     */
    public String patchName;
    // 补丁包MD5
    String patchMd5;
    // 补丁包模式
    public int patchMode;
    // Tinker实例
    public Tinker tinker;
    // 通用application
    Application application;

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static TinkerManager getInstance() {
        if (instance == null) {
            synchronized (TinkerManager.class) {
                if (instance == null) {
                    instance = new TinkerManager();
                }
            }
        }
        return instance;
    }

    private TinkerManager() {

    }

    public static void logDownloadSuccess(Integer newVersion) {
        UmeLog.getInstance().i("Tinker.TinkerManager", "patch download success, version: " + newVersion);
    }

    /**
     * Only whether returnCode is a key in the map matters. -3 and -6 are logged but record no
     * analytics event, while -2, for example, also records a failure event tagged
     * "<appVersion>-<newVersion>". The code part is reported as 0 in both places.
     */
    public final void onInstallFail(Integer newVersion, int returnCode) {
        HashMap<Integer, Integer> errorCodeMap = new HashMap<Integer, Integer>() {{
            put(-3, -6);
            put(-6, -8);
        }};

        if (errorCodeMap.get(returnCode) == null) {
            UmeCountlyHelper.getInstance().recordEventWithTag("补丁安装失败", UmeSystem.getInstance().getAppVersion() + "-" + newVersion, "cat: " + returnCode + " code: " + 0);
        }
        UmeLog.getInstance().i("Tinker.TinkerManager", "patch install fail, version: " + newVersion + "cat: " + returnCode + " code: " + 0);
    }

    public static void onInstallSuccess(Integer newVersion) {
        UmeCountlyHelper.getInstance().recordEventWithTag("补丁安装成功", UmeSystem.getInstance().getAppVersion() + "-" + newVersion);
        UmeLog.getInstance().i("Tinker.TinkerManager", "patch install finish, version: " + newVersion);
    }

    /**
     * Last applied version, read from storage. It is 0 when nothing was saved or after
     * installTinker, and TinkerApi then treats the app as unpatched.
     */
    public static int getPatchVersion() {
        return MMKVWrapper.getInstance().getInt("tinker_patch_version", 0);
    }

    /**
     * Installs Tinker once per process, with TinkerResultService as its result service. The app's
     * Application is no TinkerApplication, so no loader ran before it: the load result says so
     * (loading off), while patching is on.
     */
    public static void install(Application application) {
        if (initialized) {
            return;
        }
        Intent loadResult = new Intent();
        ShareIntentUtil.setIntentReturnCode(loadResult, ShareConstants.ERROR_LOAD_DISABLE);
        getInstance().application = application;
        getInstance().tinker = TinkerInstaller.install(new DefaultApplicationLike(application, ShareConstants.TINKER_ENABLE_ALL,
                        false, SystemClock.elapsedRealtime(), System.currentTimeMillis(), loadResult),
                new DefaultLoadReporter(application), new DefaultPatchReporter(application),
                new DefaultPatchListener(application), TinkerResultService.class, new UpgradePatch());
        // The flag is set only after TinkerInstaller.install returns, so a call that threw can be
        // retried.
        initialized = true;
    }

    /**
     * Removes the applied patch through Tinker and resets the stored version to 0 and the md5 to
     * empty. The next check can then download again, even when the server marks d as -1.
     */
    public static void installTinker(Context application) {
        TinkerInstaller.cleanPatch(application);

        MMKVWrapper.getInstance().putInt("tinker_patch_version", 0);
        MMKVWrapper.getInstance().putString("tinker_patch_md5", "");
    }


    /**
     * Downloads live in <dataDir>/tinker_patch; the result is null when the context has no
     * ApplicationInfo.
     */
    public static File getPatchFile(Context application) {
        ApplicationInfo appInfo = application.getApplicationInfo();
        if (appInfo == null) {
            return null;
        }
        return new File(appInfo.dataDir, "tinker_patch");
    }

    /**
     * Turns a missing folder into an empty string instead of null, so FileCallback always gets a
     * String.
     */
    public static String getPatchFilePath(Context application) {
        File patchFile = getPatchFile(application);
        return patchFile == null ? "" : patchFile.getAbsolutePath();
    }

    public static String getPatchFileName(String name) {
        return "patch_" + name + ".apk";
    }

    /**
     * Called by TinkerResultService after a successful install; getPatchVersion and
     * onInstallSuccess read these values back.
     */
    public static void savePatchInfo(Integer newVersion, String md5) {
        MMKVWrapper.getInstance().putInt("tinker_patch_version", newVersion);
        MMKVWrapper.getInstance().putString("tinker_patch_md5", md5);
    }

}
