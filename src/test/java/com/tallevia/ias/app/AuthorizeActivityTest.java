package com.tallevia.ias.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.tallevia.ias.app.common.entity.AuthReturnParam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeActivityTest {

    /**
     * JUnit creates a fresh test instance per method, so this starts null in every test and stays
     * null unless something is posted.
     */
    private AuthReturnParam received;

    @Subscribe
    public void onAuthReturn(AuthReturnParam param) {
        received = param;
    }

    @Before
    public void register() {
        // Registered before any activity is built; with EventBus's default posting thread mode the
        // event is delivered during setup, so received is already set when the assertions run.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static Intent link(String payload) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("iasapp://authorize?" + payload));
    }

    private static String encode(String json) {
        // Uri.encode escapes the '+', '/' and '=' that Base64 can produce, so the payload survives
        // as a query value.
        return Uri.encode(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    @Test
    public void returnLinkPostsPayloadAndFinishes() {
        String json = "{\"statusCode\":\"1\",\"auth_code\":\"ab12\",\"authSuccessScopeList\":[\"user\"],\"statusDesc\":\"ok\"}";
        AuthorizeActivity activity = Robolectric.buildActivity(AuthorizeActivity.class, link("schemedata=" + encode(json)))
                .setup().get();

        assertTrue(activity.isFinishing());
        assertEquals("1", received.getStatusCode());
        assertEquals("ab12", received.getAuth_code());
        assertEquals("user", received.getAuthSuccessScopeList().get(0));
        assertEquals("ok", received.getStatusDesc());
    }

    @Test
    public void linkWithoutOrWithBadPayloadStaysOpen() {
        AuthorizeActivity noPayload = Robolectric.buildActivity(AuthorizeActivity.class, link("state=1")).setup().get();
        assertFalse(noPayload.isFinishing());

        AuthorizeActivity badPayload = Robolectric.buildActivity(AuthorizeActivity.class,
                link("schemedata=" + encode("not json"))).setup().get();
        assertFalse(badPayload.isFinishing());
        // A null here covers both screens, so neither one posted an event.
        assertNull(received);
    }

    @Test
    public void newIntentOnRunningScreenIsHandled() {
        String json = "{\"statusCode\":\"0\",\"statusDesc\":\"denied\"}";
        org.robolectric.android.controller.ActivityController<AuthorizeActivity> controller =
                Robolectric.buildActivity(AuthorizeActivity.class, link("state=1")).setup();
        // Delivers the payload link to the running instance through onNewIntent; the first link,
        // with state only, left it open.
        controller.newIntent(link("schemedata=" + encode(json)));

        assertTrue(controller.get().isFinishing());
        assertEquals("denied", received.getStatusDesc());
    }
}
