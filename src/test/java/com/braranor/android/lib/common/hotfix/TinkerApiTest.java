/*
 * Checks the hot-fix patch query against an in-process gateway started on a free port for each
 * test. An interceptor added to OkGo's shared OkHttp client counts the answered requests whose
 * rpid header is 1000005. The test waits for that count and for an idle dispatcher before draining
 * the main looper, where results are delivered. The callback records each invocation, so each test
 * can assert which outcome fired, or that none did.
 */
package com.braranor.android.lib.common.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.tallevia.ias.app.MainLooper;
import com.tallevia.ias.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The patch check (pid 1000005) against the local gateway, which holds no patches.
 */
@RunWith(RobolectricTestRunner.class)
public class TinkerApiTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GatewayServer gateway;
    /**
     * Written from callbacks and read by the test thread, hence synchronized.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Atomic because the interceptor runs on OkHttp's dispatcher threads.
     */
    private final AtomicInteger patchChecksAnswered = new AtomicInteger();

    private final PatchRequestCallback callback = new PatchRequestCallback() {
        @Override
        public void onInstallError(Exception e, Integer newVersion) {
            calls.add("onInstallError");
        }

        @Override
        public void onError(String msg) {
            calls.add("onError");
        }

        @Override
        public boolean shouldContinue() {
            return true;
        }

        @Override
        public boolean onDownloadSuccess(File patchPath, Integer newVersion, Integer oldVersion) {
            calls.add("onDownloadSuccess");
            return true;
        }

        @Override
        public void onPatchNotNeeded() {
            calls.add("onPatchNotNeeded");
        }
    };

    @Before
    public void startGateway() throws Exception {
        gateway = new GatewayServer(folder.getRoot());
        // Port 0 lets the server choose a free port, and the base URL that start returns becomes
        // the network layer's target.
        UmeNetWork.getInstance().setBaseUrl(gateway.start(0));
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // Building from the current client keeps its other settings and adds one interceptor; the
        // response passes through unchanged.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            // Counted only after proceed returns, so a request that fails throws before this point
            // and is never counted.
            if ("1000005".equals(chain.request().header("rpid"))) {
                patchChecksAnswered.incrementAndGet();
            }
            return response;
        }).build());
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void noPatchOnTheGatewayLeavesThePatchAlone() throws Exception {
        // Recorded beforehand so the test can show the check left the stored version untouched.
        int patchVersion = TinkerManager.getPatchVersion();
        TinkerApi.checkPatch(RuntimeEnvironment.getApplication(), callback);

        // Until the answer has been read and handed to the main thread.
        long end = System.currentTimeMillis() + 20000;
        // Ends once an answer has been counted and no call is still running, or after 20 s; the
        // running-call check covers the gap between the interceptor counting and the call
        // completing.
        while ((patchChecksAnswered.get() == 0 || OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Runs whatever the finished call posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, patchChecksAnswered.get());
        // An empty gateway must trigger no callback at all, not even onPatchNotNeeded.
        assertEquals(Collections.emptyList(), calls);
        assertEquals(patchVersion, TinkerManager.getPatchVersion());
    }

    @Test
    public void unreachableGatewayIsReported() throws Exception {
        // With the gateway stopped before the check, the connection fails, and the test expects
        // that failure to reach onError.
        gateway.stop();
        TinkerApi.checkPatch(RuntimeEnvironment.getApplication(), callback);

        // Waits up to 20 s for any callback to be recorded.
        MainLooper.idleUntil(20000, () -> !calls.isEmpty());
        assertTrue(calls.contains("onError"));
    }
}
