/*
 * Opens a page through the router against an in-process gateway whose users.json file supplies the
 * user profile. Setup sets the splash flag and a session id, and teardown clears the session, so
 * it does not carry into other tests. The test expects that a user with userType 0, on a page that
 * needs a personal page, gets a dialog whose title is the profile nickname and whose message is
 * the avatar address, and that no activity is started.
 */
package com.braranor.android.lib.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.weex.WeexBundleTest;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Pages opened through the router against the local gateway. */
@RunWith(RobolectricTestRunner.class)
public class UmeRouterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        // Set to true before routing, as the other tests here also do.
        IUmeSystem.gotoSplashFlag = true;
        gateway = new GatewayServer(folder.getRoot());
        UmeNetWork.getInstance().setBaseUrl(gateway.start(0));
        // The part before $ equals the users.json key that the profile is stored under.
        UmeSystem.getInstance().setSid("3003$token");
    }

    @After
    public void tearDown() {
        UmeSystem.getInstance().setSid("");
        gateway.stop();
    }

    /** A personal page for a user without a virtual identity (userType 0) offers to create one instead. */
    @Test
    public void personalPageWithoutVirtualIdentityOffersOne() throws Exception {
        // Written for each test into the temporary folder that the gateway reads.
        Files.write(new File(folder.getRoot(), "users.json").toPath(), ("{\"3003\": {\"nickname\": \"Mei\","
                + " \"avatar\": \"http://127.0.0.1/mei.png\", \"userType\": 0}}").getBytes(StandardCharsets.UTF_8));
        AbstractActivity host = Robolectric.buildActivity(WeexBundleTest.HostActivity.class).setup().get();
        UmeRouter.getInstance().from(host).setNeedPersonalPage(true).open("200200");

        // Waits up to 15 s for the profile request and the dialog that follows it.
        MainLooper.idleUntil(15000, () -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Mei", title.getText().toString());
        assertEquals("http://127.0.0.1/mei.png", message.getText().toString());
        // The dialog takes the place of navigation, so nothing is started from the host.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
