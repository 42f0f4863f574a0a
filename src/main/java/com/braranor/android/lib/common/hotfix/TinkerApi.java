/*
 * Asks the server whether a hot-fix patch is available and acts on the answer. The request carries
 * the device model, the OS release, the key-file times and the currently stored patch version.
 * From a single-entry reply it either reports that no patch is needed, stays silent, or downloads
 * the patch file and reports the result to the callback. Before downloading, it writes the chosen
 * version, name and mode into the TinkerManager singleton, and TinkerResultService reads them
 * later. The callback's shouldContinue is consulted before anything is sent.
 */
package com.braranor.android.lib.common.hotfix;

import android.content.Context;
import android.os.Build;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.tencent.tinker.lib.util.TinkerLog;
import com.braranor.android.lib.common.c2s.C2sPlugin;
import com.braranor.android.lib.common.s2c.S2cPlugin;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.sdk.common.constant.ConstNet;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.storage.UmeFiles;

import java.io.File;

public class TinkerApi {
    public static void checkPatch(final Context context, final PatchRequestCallback callback) {
        // A null callback is only logged, and no request is made.
        if (callback == null) {
            TinkerLog.e("Tinker.TinkerApi", "callback cannot be null");
            return;
        }
        // When shouldContinue returns false, nothing is sent and no callback ever fires.
        if (!callback.shouldContinue()) {
            return;
        }

        C2sPlugin c2s = new C2sPlugin();
        c2s.a = Build.MODEL;
        c2s.b = Build.VERSION.RELEASE;
        c2s.c = UmeFiles.getInstance().getKeyFileCreateTime();
        c2s.d = UmeFiles.getInstance().getKeyFileModifyTime();
        // Field e is the app id, a colon and the stored patch version, so installed patch 3 ends
        // in ":3" and an unpatched app ends in ":0".
        c2s.e = "com.norsabex.android.msky.app:" + TinkerManager.getPatchVersion();
        UmeNetWork.getInstance().post().pid(ConstNet.REQUEST_GetPluginUpdateInfo).data(c2s).doRequest(new UmeJsonCallback<S2cPlugin>(false, false) {

            @Override
            public final void onRequestSuccess(S2cPlugin data, boolean isCache) {
                // Only a reply whose a equals 1 and whose b holds exactly one entry is handled;
                // any other reply ends here with no callback at all.
                if (data.a == 1 && data.b != null && data.b.size() == data.a) {
                    final S2cPlugin.Plugin patch = data.b.get(0);
                    if (patch == null) {
                        callback.onError("patch info is null");
                    } else if (-1 == patch.d && TinkerManager.getPatchVersion() != 0) {
                        callback.onPatchNotNeeded();
                    } else {
                        // Entries with e or f other than 1 are dropped silently, and an entry with
                        // the same version as the installed one also returns without any callback.
                        if (patch.e == 1 && patch.f == 1) {
                            if (patch.getVersionCode() == TinkerManager.getPatchVersion()) {
                                return;
                            }
                            //补丁版本为0，无需补丁
                            if (patch.getVersionCode() == 0) {
                                callback.onPatchNotNeeded();
                                return;
                            }

                            // These must be set before the download starts, because
                            // TinkerResultService reads patchVersion and patchMode when the
                            // install result arrives.
                            TinkerManager.getInstance().patchVersion = patch.getVersionCode();
                            TinkerManager.getInstance().patchName = patch.c;
                            TinkerManager.getInstance().patchMode = patch.g;

                            // The file goes to the tinker_patch folder under the app data dir and
                            // is named after field a, for example patch_5.apk for a value of 5.
                            OkGo.<File>get(patch.b).execute(
                                    new FileCallback(
                                            TinkerManager.getPatchFilePath(context),
                                            TinkerManager.getPatchFileName(patch.a)) {
                                        @Override
                                        public final void onSuccess(Response<File> response) {
                                            // Hands over the downloaded file, the new version and
                                            // the still-stored old version; this class does not
                                            // apply the patch itself.
                                            callback.onDownloadSuccess(response.body(), patch.getVersionCode(), TinkerManager.getPatchVersion());
                                        }

                                        @Override
                                        public final void onError(Response<File> response) {
                                            super.onError(response);
                                            TinkerManager.getPatchVersion();
                                            // Download failures reach onInstallError together with
                                            // the server's version for the patch.
                                            callback.onInstallError((Exception) response.getException(), patch.getVersionCode());
                                        }
                                    });


                        }
                    }

                }
            }

            @Override
            public final void onRequestError(int msgId, String message) {
                // Request failures pass on only the server message.
                callback.onError(message);
            }

        });

    }
}
