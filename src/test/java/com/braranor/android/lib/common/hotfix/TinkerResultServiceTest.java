package com.braranor.android.lib.common.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TinkerResultServiceTest {

    private Application app;

    /** Tinker installed, as the Application of a patched app does it. */
    @Before
    public void installTinker() {
        app = RuntimeEnvironment.getApplication();
        // The loader's answer for an app started without a patch loaded.
        Intent loadResult = new Intent();
        ShareIntentUtil.setIntentReturnCode(loadResult, ShareConstants.ERROR_LOAD_DISABLE);
        TinkerInstaller.install(new DefaultApplicationLike(app, ShareConstants.TINKER_DISABLE, false, 0, 0, loadResult));
    }

    @After
    public void clearKills() {
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void installedPatchIsRecordedAndTheAppRestartsOnScreenOff() throws Exception {
        TinkerManager.getInstance().patchVersion = 7;
        TinkerManager.getInstance().patchMode = 0;
        File raw = new File(app.getCacheDir(), TinkerManager.getPatchFileName("7"));
        Files.write(raw.toPath(), new byte[]{'P', 'K'});
        PatchResult result = new PatchResult();
        result.isSuccess = true;
        result.rawPatchFilePath = raw.getPath();

        // Tinker's patch process reports through this intent; the service handles it on its worker thread.
        TinkerResultService service = Robolectric.buildService(TinkerResultService.class,
                new Intent(app, TinkerResultService.class).putExtra("result_extra", result)).create().startCommand(0, 1).get();
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }

        assertEquals(7, TinkerManager.getPatchVersion());
        assertTrue(TinkerManager.getInstance().patchLoaded);
        assertFalse(raw.exists());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
