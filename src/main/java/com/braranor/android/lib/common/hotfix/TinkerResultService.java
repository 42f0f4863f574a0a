/*
 * Receives Tinker's patch result. On success it persists the version chosen during the check,
 * reports the install, marks the patch as loaded and deletes the downloaded file. It then decides
 * how to restart so the patch takes effect: at once in the background, on the next screen-off or
 * home press when the patch mode is 0, or through the UpdateSuccessActivity prompt. A failed
 * result gets only the log line.
 */
package com.braranor.android.lib.common.hotfix;

import android.content.Intent;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class TinkerResultService extends DefaultTinkerResultService {
    public TinkerResultService() {
        super();
    }

    @Override
    public final void onPatchResult(PatchResult result) {
        // A null result is logged and otherwise ignored.
        if (result == null) {
            TinkerLog.e("Tinker.TinkerResultService", "TinkerResultService received null result!!!!");
            return;
        }
        TinkerLog.i("Tinker.TinkerResultService", "TinkerResultService receive result: %s", result.toString());

        // Tinker's separate patch process is stopped first, since its work is done.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            // 设置版本号
            TinkerManager.getInstance();
            // The version is persisted before reporting, because onInstallSuccess reads it back
            // from storage rather than from the singleton.
            TinkerManager.savePatchInfo(TinkerManager.getInstance().patchVersion, TinkerManager.getInstance().patchMd5);
            TinkerManager.getInstance();
            TinkerManager.onInstallSuccess(TinkerManager.getPatchVersion());
            TinkerManager.getInstance().patchLoaded = true;

            // The downloaded raw patch is deleted once it has been applied.
            File rawFile = new File(result.rawPatchFilePath);
            deleteRawPatchFile(rawFile);
            // Whether a restart is needed comes from checkIfNeedKill, inherited from Tinker's
            // default service; false means the patch version is already loaded.
            if (checkIfNeedKill(result)) {
                // In the foreground, patchMode becomes the prompt's hintType. There, 2 forces the
                // restart, while 1 or any other value such as 3 lets the user postpone it.
                if (TinkerUtils.isAppInBackground(getApplicationContext())) {
                    TinkerLog.i("Tinker.TinkerResultService", "it is in background, just restart process");
                    TinkerLog.i("Tinker.TinkerResultService", "app is background now, i can kill quietly");
                    TinkerUtils.killCurrentProcess();
                } else {
                    // 应用在前台时，等待锁屏或回到桌面后再结束进程
                    if (TinkerManager.getInstance().patchMode == 0)
                        TinkerUtils.registerKillReceiver(getApplicationContext(), false);
                    else {
                        // other modes prompt for the restart (hintType 1: later allowed, 2: required)
                        startActivity(new Intent(this, UpdateSuccessActivity.class)
                                .putExtra("hintType", TinkerManager.getInstance().patchMode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    }
                }
            } else {
                TinkerLog.i("Tinker.TinkerResultService", "I have already install the newly patch version!");
            }
        }
    }

}
