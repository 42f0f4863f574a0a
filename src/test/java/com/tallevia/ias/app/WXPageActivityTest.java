/*
 * Checks what WXPageActivity passes into its WXSDKInstance from elsewhere in the app. An
 * authorisation return link opened through AuthorizeActivity arrives as a receiveNotice event. A
 * device token posted as a sticky WeexTokenEvent before the page exists arrives as receiveToken. A
 * local "js_framework_reload" broadcast swaps in a new instance rendered from the launch bundle,
 * and a bundle URL the HTTP adapter refuses renders nothing. Every test builds the host into
 * controller for tearDown to destroy, and sticky events are removed so one test's token cannot
 * reach the next page.
 */
package com.tallevia.ias.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.tallevia.ias.app.common.event.WeexTokenEvent;
import com.tallevia.ias.app.common.util.DeviceTokenTools;

import org.apache.weex.RenderContainer;
import org.apache.weex.WXSDKInstance;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The page host: what it hands the page from the rest of the app. */
@RunWith(RobolectricTestRunner.class)
public class WXPageActivityTest {

    private ActivityController<WXPageActivity> controller;

    @Before
    public void setUp() {
        // With the flag set the page opens directly instead of being routed to the splash.
        IUmeSystem.gotoSplashFlag = true;
    }

    @After
    public void tearDown() {
        // Every test assigns controller, either through open or directly, so it is never null
        // here.
        controller.destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private WXPageActivity open() {
        controller = Robolectric.buildActivity(WXPageActivity.class).setup();
        return controller.get();
    }

    private static WXSDKInstance.FiredEvent lastEvent(WXSDKInstance instance) {
        List<WXSDKInstance.FiredEvent> events = instance.getFiredEvents();
        // The newest fired event; a page that fired none fails here with an index error.
        return events.get(events.size() - 1);
    }

    @Test
    public void authorisationReturnLinkReachesThePage() {
        WXPageActivity page = open();
        String json = "{\"statusCode\":\"1\",\"auth_code\":\"ab12\",\"authSuccessScopeList\":[\"user\"],\"statusDesc\":\"ok\"}";
        String payload = Uri.encode(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // Only building AuthorizeActivity is needed; the page opened above must receive its
        // payload without being touched.
        Robolectric.buildActivity(AuthorizeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("iasapp://authorize?schemedata=" + payload))).setup();

        WXSDKInstance.FiredEvent notice = lastEvent(page.mInstance);
        assertEquals("receiveNotice", notice.type);
        // The payload's statusCode reaches the page under the key "status".
        assertEquals("1", notice.params.get("status"));
        assertEquals("ab12", notice.params.get("auth_code"));
    }

    @Test
    public void deviceTokenPostedBeforeThePageOpensReachesIt() {
        DeviceTokenTools.saveDeviceToken("token-9");
        // A sticky post is kept by EventBus and handed to subscribers that register later, which
        // is how the page built next still sees it.
        EventBusUtils.postSticky(new WeexTokenEvent());
        WXPageActivity page = open();

        WXSDKInstance.FiredEvent token = lastEvent(page.mInstance);
        assertEquals("receiveToken", token.type);
        assertEquals("token-9", token.params.get("token"));
    }

    @Test
    public void reloadBroadcastRendersThePageAgain() {
        WXPageActivity page = open();
        WXSDKInstance first = page.mInstance;
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("js_framework_reload"));
        // LocalBroadcastManager delivers through a main-thread handler, so nothing is received
        // until the looper is drained.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(first, page.mInstance);
        ViewGroup container = page.findViewById(R.id.container);
        // The new RenderContainer is the container's last child and must own the new instance.
        assertSame(page.mInstance, ((RenderContainer) container.getChildAt(container.getChildCount() - 1)).getSDKInstance());
        assertEquals(page.getString(R.string.launch_bundle_url), page.mInstance.getBundleUrl());
    }

    @Test
    public void bundleTheHttpAdapterRefusesIsNoPage() {
        // no whitelist holds this host: the adapter answers its refusal (-9001) instead of the bundle
        controller = Robolectric.buildActivity(WXPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class)
                .setData(Uri.parse("http://127.0.0.1:8080/other.js"))).setup();
        // Drains the looper so the adapter's refusal is handled before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ((ViewGroup) controller.get().findViewById(R.id.container)).getChildCount());
        // No template was loaded, so nothing was rendered from the refused URL.
        assertNull(controller.get().mInstance.getTemplate());
    }
}
