/*
 * Sends the push-click broadcast that the receiver listens for. It then checks that the pushed
 * page activity is started with the message's pm payload as its Parameter extra, and that a
 * tracking point mentioning the message id was stored. The start may arrive from another thread,
 * so the test polls the application shadow for about two seconds.
 */
package com.braranor.android.lib.common.util.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norsabex.android.msky.lib_mmkv.MMKVWrapper;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.config.UmeSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViVoPushMessageReceiverImplTest {

    private Application app;

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void clickOpensThePushedPageAndIsReported() throws Exception {
        // Before the splash screen has run, the page comes from the page map.
        IUmeSystem.gotoSplashFlag = false;
        // According to the asserts, pm should come back as the Parameter extra and msgId should
        // appear in a stored point.
        Intent push = new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("content", "boarding soon")
                .putExtra("jumpValue", "200100")
                .putExtra("pm", "{\"flightNo\":\"MU5101\"}")
                .putExtra("msgId", "m-7");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = null;
        // Up to 100 polls 20 ms apart, about 2 s in total, stopping at the first started activity.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.tallevia.ias.app.WXPageActivity", started.getComponent().getClassName());
        assertEquals("{\"flightNo\":\"MU5101\"}", started.getStringExtra("Parameter"));

        boolean reported = false;
        MMKVWrapper points = MMKVWrapper.getPoint();
        for (String key : points.store.allKeys()) {
            // |= keeps reported true once any stored value mentions the message id.
            reported |= points.getString(key, "").contains("m-7");
        }
        assertTrue(reported);
    }
}
