/*
 * Hooks for a patch check: shouldContinue gates the request, and the others report no patch
 * needed, a finished download, or errors.
 */
package com.braranor.android.lib.common.hotfix;

import java.io.File;

public interface PatchRequestCallback {
    void onInstallError(Exception e, Integer newVersion);

    void onError(String msg);

    boolean shouldContinue();

    boolean onDownloadSuccess(File patchPath, Integer newVersion, Integer oldVersion);

    void onPatchNotNeeded();
}
