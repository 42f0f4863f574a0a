/*
 * Checks that tracking points recorded on the device are uploaded to an in-process gateway and
 * removed from the point store. The test sets a one-second upload interval, records two points,
 * takes the service start that the Application recorded, creates the service from it and waits
 * until no stored value mentions the shared page prefix. Destroying the service is expected to
 * record a new start of the same service, and the gateway's points log must contain both point
 * codes.
 */
package com.braranor.android.lib.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.point.PointUtil;
import com.tallevia.ias.app.MainLooper;
import com.tallevia.ias.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Tracking points stored on the device go to the local gateway (pid 1100021) and leave the store;
 * the Application starts the service, and starts it again when it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class PointServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GatewayServer gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = new GatewayServer(folder.getRoot());
        // Only the event URL is redirected, because that is the endpoint the point upload uses.
        UmeNetWork.getInstance().setBaseEventUrl(gateway.start(0));
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void storedPointsAreUploadedAndCleared() throws Exception {
        // The upload period the server hands down, in seconds.
        MMKVWrapper.getMulti().putString("logUploadInterval", "1");
        // Both codes begin with 3002, the prefix that holdsPage searches for.
        PointUtil.record("1", "300200");
        PointUtil.record("4", "300201");
        MMKVWrapper points = MMKVWrapper.getPoint();

        Application app = RuntimeEnvironment.getApplication();
        // The Application is expected to have started the service at launch; Robolectric only
        // records that start and does not run it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PointService.class.getName(), started.getComponent().getClassName());
        ServiceController<PointService> service = Robolectric.buildService(PointService.class, started).create();
        // Waits up to 20 s until no stored value contains 3002, meaning both points have left the
        // store.
        MainLooper.idleUntil(20000, () -> !holdsPage(points, "3002"));
        service.destroy();

        String uploaded = new String(Files.readAllBytes(new File(folder.getRoot(), "points.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(uploaded, uploaded.contains("300200") && uploaded.contains("300201"));
        // getNextStartedService consumes entries and the launch start was already taken, so this
        // must be the start made after destroy.
        assertEquals(PointService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private static boolean holdsPage(MMKVWrapper points, String page) {
        // A null key array is handled as an empty store.
        String[] keys = points.store.allKeys();
        if (keys != null) {
            for (String key : keys) {
                if (points.getString(key, "").contains(page)) {
                    return true;
                }
            }
        }
        return false;
    }
}
