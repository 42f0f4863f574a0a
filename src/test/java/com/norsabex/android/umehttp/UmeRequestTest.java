/*
 * Drives the shared UmeNetWork singleton against a GatewayServer that each test starts on a fresh
 * temporary folder and stops afterwards, so every request goes over a real local connection. Each
 * test builds a post request with a pid, an optional version and an optional payload, and hands it
 * a UmeJsonCallback that stores what it receives in the result array. await pumps the main looper
 * until that array is set, and the assertions then read it. The three cases cover a decoded
 * success body, an error reported by the gateway, and a gateway that is no longer there.
 */
package com.norsabex.android.umehttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braranor.android.lib.common.s2c.S2cInstall;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.weex.c2s.C2sGetWeexInfo;
import com.norsabex.sdk.common.weex.s2c.S2cWeexInfo;
import com.tallevia.ias.app.MainLooper;
import com.tallevia.ias.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The request layer as the Application sets it up, against the local gateway (its URL set through
 * UmeNetWork.setBaseUrl).
 */
@RunWith(RobolectricTestRunner.class)
public class UmeRequestTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GatewayServer gateway;
    /**
     * Written only by the callbacks. Null means no answer yet, which is the condition await polls,
     * so it is cleared before every test.
     */
    private Object[] result;

    @Before
    public void startGateway() throws Exception {
        gateway = new GatewayServer(folder.getRoot());
        // Whatever start returns becomes the singleton's base URL, so this must run before any
        // request is built. Because UmeNetWork is a singleton, the URL set here stays until the
        // next setUp replaces it.
        UmeNetWork.getInstance().setBaseUrl(gateway.start(0));
        result = null;
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void jsonEnvelopeRoundTrips() throws Exception {
        // The gateway is built on this folder, so a file is placed under weex/home before asking
        // for weex id home. The answer's URL is expected to end in /weex/home.zip.
        File bundle = new File(folder.getRoot(), "weex/home/index.js");
        bundle.getParentFile().mkdirs();
        Files.write(bundle.toPath(), "page".getBytes());
        C2sGetWeexInfo c2s = new C2sGetWeexInfo();
        c2s.setWeexId("home");
        // Only onRequestSuccess is overridden here, so an error answer would leave result null and
        // make the cast below fail instead of giving a clear assertion.
        UmeNetWork.getInstance().post().pid("1000015").data(c2s).request(new UmeJsonCallback<S2cWeexInfo>(false) {
            @Override
            public void onRequestSuccess(S2cWeexInfo s2c, boolean fromCache) {
                result = new Object[]{s2c.getWeexUrl()};
            }
        });
        await();
        assertTrue(((String) result[0]).endsWith("/weex/home.zip"));
    }

    /** perrcode != 0 reaches onRequestError with the gateway's message, and the error handler toasts it. */
    @Test
    public void failingPidReachesOnRequestError() {
        C2sGetWeexInfo c2s = new C2sGetWeexInfo();
        c2s.setWeexId("none");
        UmeNetWork.getInstance().post().pid("1000015").version("6.0").data(c2s).request(new UmeJsonCallback<S2cWeexInfo>(false) {
            @Override
            public void onRequestSuccess(S2cWeexInfo s2c, boolean fromCache) {
                result = new Object[]{"success"};
            }

            @Override
            public void onRequestError(int code, String msg) {
                result = new Object[]{code, msg};
            }
        });
        await();
        // The code and message are the ones the gateway reports for the unknown id. The toast
        // check shows that overriding onRequestError does not stop the error handler from showing
        // the same message.
        assertEquals(-1000001, result[0]);
        assertEquals("unknown weex none", result[1]);
        assertEquals("unknown weex none", ShadowToast.getTextOfLatestToast());
    }

    /** A gateway that is gone reaches onRequestError with the no-network message. */
    @Test
    public void droppedConnectionReachesOnRequestError() {
        // Stopping the gateway first leaves the base URL pointing at a server that no longer
        // answers, so the request fails on the connection. @After then calls stop a second time.
        gateway.stop();
        UmeNetWork.getInstance().post().pid("1000000").version("5.0").request(new UmeJsonCallback<S2cInstall>(false) {
            @Override
            public void onRequestSuccess(S2cInstall s2c, boolean fromCache) {
                result = new Object[]{"success"};
            }

            @Override
            public void onRequestError(int code, String msg) {
                result = new Object[]{code, msg};
            }
        });
        await();
        // Only the message is asserted; this test does not fix the code for this failure.
        assertEquals("网络不可用，请检查您的网络设置", result[1]);
    }

    /** Callbacks land on the main looper: idle it until one has answered. */
    private void await() {
        // Waits, with a limit of 20000, until a callback has set result. The extra idle then runs
        // anything posted while answering, such as work by the error handler, before the
        // assertions read it.
        MainLooper.idleUntil(20000, () -> result != null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
