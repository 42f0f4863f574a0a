/*
 * Drives the app's cold start under Robolectric against a GatewayServer rooted in a temporary
 * folder. The launcher intent builds SplashActivity, the activity it starts next is built as
 * WXPageActivity, and the main looper is pumped until the SDK session holds a non-empty cUUID. The
 * second test seeds a cUUID, starts the splash, waits until no OkGo call carrying rpid header
 * "1000000" is queued or running, and checks the seeded value is still there. Both tests share
 * process-wide singletons (UmeNetWork's base URL, the UmeSystem session, the static
 * IUmeSystem.gotoSplashFlag), so each sets what it needs first and stops the gateway in finally.
 */
package com.tallevia.ias.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.util.ActivityStackManager;
import com.tallevia.ias.gateway.GatewayServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dispatcher;

/**
 * The app's start, as Android starts it: the launcher intent on a fresh install, against the local
 * gateway. With -Dias.start set (README's start command) it prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * JUnit makes a new empty folder for each test and deletes it afterwards, so the two gateways
     * never share a root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launcherShowsTheLaunchPageOnAFreshInstall() throws Exception {
        GatewayServer gateway = new GatewayServer(folder.getRoot());
        // Whatever start returns becomes the base URL for every UmeNetWork request, which points
        // the app at this gateway.
        UmeNetWork.getInstance().setBaseUrl(gateway.start(0));
        // The flag is a static shared by every test in the process, so this test sets it rather
        // than relying on an earlier one.
        IUmeSystem.gotoSplashFlag = false;
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // Robolectric records started activities instead of launching them, so the intent the
            // splash handed to startActivity is built by hand as the page.
            Intent next = shadowOf(splash).getNextStartedActivity();
            WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, next).setup().get();
            // The install id comes back from the gateway off the main thread; idleUntil runs the
            // looper every 10 ms until cUUID is non-empty and fails after 5 seconds.
            MainLooper.idleUntil(5000, () -> !TextUtils.isEmpty(UmeSystem.getInstance().getcUUID()));

            Activity onScreen = ActivityStackManager.getInstance().getTopActivity();
            if (System.getProperty("ias.start") != null) {
                System.out.println("on screen: " + onScreen.getClass().getName());
                System.out.println("rendered:  " + page.getUrl());
                System.out.println("cUUID:     " + UmeSystem.getInstance().getcUUID());
                print(onScreen.getWindow().getDecorView(), "");
            }
            assertTrue(splash.isFinishing());
            // The top of ActivityStackManager's stack must be the page itself, not the finishing
            // splash.
            assertEquals(page, onScreen);
            assertFalse(page.isFinishing());
            assertEquals(app.getString(R.string.launch_bundle_url), page.getUrl());
            // Exactly one child in the container means the launch bundle rendered once.
            assertEquals(1, ((ViewGroup) page.findViewById(R.id.container)).getChildCount());
            assertFalse(TextUtils.isEmpty(UmeSystem.getInstance().getcUUID()));
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running for the
            // next test.
            gateway.stop();
        }
    }

    /** A start with an install id already kept: install2 sends it, the gateway answers it, it stays. */
    @Test
    public void aLaterStartKeepsTheInstallId() throws Exception {
        GatewayServer gateway = new GatewayServer(folder.getRoot());
        UmeNetWork.getInstance().setBaseUrl(gateway.start(0));
        // Saved so finally can restore the shared singleton for later tests.
        String before = UmeSystem.getInstance().getcUUID();
        UmeSystem.getInstance().setcUUID("cuuid-kept");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            MainLooper.idleUntil(5000, () -> !calling("1000000"));
            // A call leaving the dispatcher does not mean its answer has been handled on the main
            // thread, so the looper is drained once more before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("cuuid-kept", UmeSystem.getInstance().getcUUID());
        } finally {
            UmeSystem.getInstance().setcUUID(before);
            gateway.stop();
        }
    }

    /** Whether a gateway call of this operation is still queued or running (its answer not yet handed on). */
    private static boolean calling(String pid) {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Copied into a new list because the dispatcher returns separate running and queued
        // collections; a call counts while it is in either one.
        List<Call> calls = new ArrayList<>(dispatcher.runningCalls());
        calls.addAll(dispatcher.queuedCalls());
        // Matches on the rpid request header, so a queued call with rpid "1000000" makes
        // calling("1000000") true until OkHttp finishes it.
        return calls.stream().anyMatch(call -> pid.equals(call.request().header("rpid")));
    }

    private static void print(View view, String indent) {
        // Ids of zero or below (View.NO_ID is -1) have no resource entry, so only positive ids are
        // looked up; the container prints as its class name followed by " #container".
        System.out.println(indent + view.getClass().getName() + (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : ""));
        if (view instanceof ViewGroup) {
            // Each level of recursion adds two spaces, so the output shows nesting depth.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
