package com.tallevia.ias.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * The app's start, as Android starts it: the launcher intent on a fresh install, against the local
 * gateway. With -Dias.start set (README's start command) it prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launcherShowsTheLaunchPageOnAFreshInstall() throws Exception {
        GatewayServer gateway = new GatewayServer(folder.getRoot());
        UmeNetWork.getInstance().setBaseUrl(gateway.start(0));
        IUmeSystem.gotoSplashFlag = false;
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, next).setup().get();
            MainLooper.idleUntil(5000, () -> !TextUtils.isEmpty(UmeSystem.getInstance().getcUUID()));

            Activity onScreen = ActivityStackManager.getInstance().getTopActivity();
            if (System.getProperty("ias.start") != null) {
                System.out.println("on screen: " + onScreen.getClass().getName());
                System.out.println("rendered:  " + page.getUrl());
                System.out.println("cUUID:     " + UmeSystem.getInstance().getcUUID());
                print(onScreen.getWindow().getDecorView(), "");
            }
            assertTrue(splash.isFinishing());
            assertEquals(page, onScreen);
            assertFalse(page.isFinishing());
            assertEquals(app.getString(R.string.launch_bundle_url), page.getUrl());
            assertEquals(1, ((ViewGroup) page.findViewById(R.id.container)).getChildCount());
            assertFalse(TextUtils.isEmpty(UmeSystem.getInstance().getcUUID()));
        } finally {
            gateway.stop();
        }
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
