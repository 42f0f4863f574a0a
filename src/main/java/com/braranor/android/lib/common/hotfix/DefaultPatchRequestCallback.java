/*
 * Receives the outcome of a patch check and download: every failure is only logged, and a
 * downloaded patch file goes to TinkerInstaller.
 */
package com.braranor.android.lib.common.hotfix;

import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.TinkerRuntimeException;

import java.io.File;

/**
 * The callback TinkerManager starts with: a downloaded patch goes to Tinker, which installs it and
 * reports to TinkerResultService.
 */
public class DefaultPatchRequestCallback implements PatchRequestCallback {
    private static final String TAG = "Tinker.DefaultPatchRequestCallback";

    @Override
    public void onInstallError(Exception e, Integer newVersion) {
        UmeLog.getInstance().i(TAG, "patch download fail, version: " + newVersion + " " + e);
    }

    @Override
    public void onError(String msg) {
        UmeLog.getInstance().i(TAG, "patch check fail: " + msg);
    }

    @Override
    public boolean shouldContinue() {
        return true;
    }

    @Override
    public boolean onDownloadSuccess(File patchPath, Integer newVersion, Integer oldVersion) {
        // Logged through TinkerManager before the install is tried, so the download is recorded
        // even when Tinker rejects the file.
        TinkerManager.logDownloadSuccess(newVersion);
        try {
            // The patch is handed over by its absolute path with the application context; true
            // here means only that the hand-over did not throw.
            TinkerInstaller.onReceiveUpgradePatch(UmeSystem.getInstance().getApp(), patchPath.getAbsolutePath());
            return true;
        } catch (TinkerRuntimeException e) {
            // The failure is logged under the new version, and false tells the caller the
            // hand-over failed.
            onInstallError(e, newVersion);
            return false;
        }
    }

    @Override
    public void onPatchNotNeeded() {
        UmeLog.getInstance().i(TAG, "patch not needed");
    }
}
