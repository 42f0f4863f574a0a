/*
 * Runs the hot-fix path that starts with the app, end to end. A class-level gateway serves a patch
 * file from its data folder, and the base URL constant is pointed at it before the Application is
 * created. The test then waits for Tinker's patch service to be started with the downloaded file.
 * It plays the patch process's part by handing a successful PatchResult to the result service and
 * drives that service by hand. Finally it checks the saved version, that the raw file is gone and
 * that the restart prompt opened. After each test, the persisted patch info and the TinkerManager
 * fields are reset.
 */
package com.braranor.android.lib.common.hotfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.tallevia.ias.app.MainLooper;
import com.tallevia.ias.gateway.GatewayServer;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.service.TinkerPatchService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The hot-fix from the app's start: the Application installs Tinker and asks the gateway (pid
 * 1000005); the patch in the gateway's data folder is downloaded and handed to Tinker, whose result
 * reaches TinkerResultService.
 */
@RunWith(RobolectricTestRunner.class)
public class TinkerResultServiceTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Compared byte for byte with the downloaded file, so only equality matters.
     */
    private static final byte[] PATCH = {'P', 'K', 7};
    private static GatewayServer gateway;
    private static String baseUrl;

    /** Before the Application starts: the gateway holds patch version 7, restart mode 1 (prompt). */
    @BeforeClass
    public static void startGateway() throws Exception {
        // The assertions on version 7 and hintType 1 depend on the 7-1 in this file name.
        File patch = new File(folder.getRoot(), "patches/7-1.apk");
        patch.getParentFile().mkdirs();
        Files.write(patch.toPath(), PATCH);
        gateway = new GatewayServer(folder.getRoot());
        // Kept so the after-class hook can restore the constant for other test classes.
        baseUrl = HttpConstants.BASE_URL;
        // what UmeNetWork.setBaseUrl sets; UmeNetWork comes up with the Application
        HttpConstants.BASE_URL = gateway.start(0);
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
        HttpConstants.BASE_URL = baseUrl;
    }

    @After
    public void forgetThePatch() {
        // Clears both the persisted info and the singleton's fields in memory, so a later test
        // does not start with a loaded patch.
        TinkerManager.savePatchInfo(0, "");
        TinkerManager.getInstance().patchVersion = 0;
        TinkerManager.getInstance().patchMode = 0;
        TinkerManager.getInstance().patchLoaded = false;
    }

    @Test
    public void patchFromTheGatewayIsInstalledAndTheRestartPromptOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download runs off the test thread; once the patch service has been started, the file
        // has been handed to Tinker.
        MainLooper.idleUntil(20000, () -> started(app, TinkerPatchService.class) != null);
        Intent patching = started(app, TinkerPatchService.class);
        // The raw patch path comes from the started intent; its bytes must equal what the gateway
        // served.
        File raw = new File(TinkerPatchService.getPatchPathExtra(patching));
        assertArrayEquals(PATCH, Files.readAllBytes(raw.toPath()));

        // Tinker's patch process reports its success to the result service the app installed.
        PatchResult result = new PatchResult();
        result.isSuccess = true;
        result.rawPatchFilePath = raw.getPath();
        // Tinker's result extra names the result service to start, so the service started here is
        // the one configured in the patch intent.
        AbstractResultService.runResultService(app, result, TinkerPatchService.getPatchResultExtra(patching));
        TinkerResultService service = Robolectric.buildService(TinkerResultService.class,
                started(app, TinkerResultService.class)).create().startCommand(0, 1).get();
        // The service is treated as done once it stops itself.
        MainLooper.idleUntil(5000, () -> shadowOf(service).isStoppedBySelf());

        assertEquals(7, TinkerManager.getPatchVersion());
        // After a successful install, the raw patch file is expected to be deleted.
        assertFalse(raw.exists());
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateSuccessActivity.class.getName(), prompt.getComponent().getClassName());
        // hintType 1 matches the mode in the served file name.
        assertEquals(1, prompt.getIntExtra("hintType", 0));
    }

    /**
     * Returns the first recorded start of the given service class, or null while there is none.
     */
    private static Intent started(Application app, Class<?> service) {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
