/*
 * Opens a WXPageActivity and drives ARtcModule, ARtmModule and an ARCanvasView component by name
 * through its WXSDKInstance, as page script would. One shared JSCallback collects replies:
 * one-shot answers go to answers and kept-alive engine events go to events. code and event pump
 * the main looper until the expected entry appears in those lists. openPage sets the splash flag,
 * clears services recorded by the app's start and grants audio, camera and storage permissions
 * before building the host. closePage destroys the host, the ARtcPresenter singleton and the
 * bindRealServices property, so each test starts without the previous one's engine. The
 * screen-share tests go through BroadcastService, its start and stop intents, and an overlay
 * window holding a stop button.
 */
package com.tallevia.ias.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.tallevia.ias.app.module.anyrtc.ARtcPresenter;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.ar.rtc.RtcEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Real-time video and messaging from a Weex page: the page calls ARtcModule, ARCanvasView and
 * ARtmModule as its script would, reads each {"code"} answer, and gets the engines' events through
 * the callbacks it handed to setCallBack. The RTC and RTM services are the stand-in natives.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcPageTest {

    /**
     * Answers in arrival order; code finds the one for its call by the list size taken just before
     * the call.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    /**
     * Every call gets this same object, so whether data counts as an answer or an event depends
     * only on which of the two methods the module calls.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            events.add((JSONObject) data);
        }
    };
    private ActivityController<WXPageActivity> host;
    private WXSDKInstance page;

    @Before
    public void openPage() {
        // the app has passed its splash screen
        IUmeSystem.gotoSplashFlag = true;
        // the app's start has started PointService
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Granted before the page is built, so the modules find these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(WXPageActivity.class).setup();
        // The page's WXSDKInstance, read straight from the activity's field; all module and
        // component calls go through it.
        page = host.get().mInstance;
    }

    @After
    public void closePage() {
        host.destroy();
        // The presenter is reached through getInstance and outlives the activity, so it is
        // destroyed here on its own.
        ARtcPresenter.getInstance().destroy();
        // Only the screen-share test sets this property; clearing it keeps later tests from
        // binding services for real.
        System.clearProperty("robolectric.bindRealServices");
        // Runs whatever the destroy calls posted to the main looper before the next test starts.
        idle();
    }

    @Test
    public void joinedChannelReachesThePage() {
        // setCallBack comes first because engine events go to the callback handed in here; without
        // it join would report to nothing.
        page.callModuleMethod("ARtcModule", "setCallBack", callback);
        page.callModuleMethod("ARtcModule", "create", "{\"appId\":\"app-1\"}");
        // code blocks until a new answer arrives and returns its "code" field, which is 0 for
        // every success these tests expect.
        assertEquals(0, code(() -> page.callModuleMethod("ARtcModule", "enableVideo", callback)));
        assertEquals(0, code(() -> page.callModuleMethod("ARtcModule", "joinChannel",
                "{\"token\":\"\",\"channelId\":\"room-7\",\"uid\":\"u42\"}", callback)));
        // The ref "local" is how callComponentMethod finds this component on the next call.
        page.createComponent("ARCanvasView", "local");
        assertEquals(0, code(() -> page.callComponentMethod("local", "setupLocalVideo",
                "{\"renderMode\":1,\"uid\":\"u42\",\"channelId\":\"room-7\",\"mirrorMode\":0}", callback)));

        // Waits up to 5 seconds for the first event whose engineEvent is onJoinChannelSuccess,
        // then reads the channel and uid it reports.
        JSONObject joined = event("engineEvent", "onJoinChannelSuccess");
        assertEquals("room-7", joined.getString("channel"));
        assertEquals("u42", joined.getString("uid"));
        assertEquals(0, code(() -> page.callModuleMethod("ARtcModule", "leaveChannel", callback)));
        assertEquals(0, code(() -> page.callModuleMethod("ARtcModule", "destroyRtc", callback)));
    }

    @Test
    public void joinWithoutChannelIdAnswersItsErrorCode() {
        page.callModuleMethod("ARtcModule", "setCallBack", callback);
        page.callModuleMethod("ARtcModule", "create", "{\"appId\":\"app-1\"}");

        // Without channelId the answer's code is 102 rather than 0.
        assertEquals(102, code(() -> page.callModuleMethod("ARtcModule", "joinChannel",
                "{\"token\":\"\",\"uid\":\"u42\"}", callback)));
        idle();
        // After draining the looper there are still no events, so a refused join raises no engine
        // event.
        assertTrue(events.isEmpty());
    }

    @Test
    public void channelMessageAnswersAndReportsEvents() {
        page.callModuleMethod("ARtmModule", "setCallBack", callback);
        String channel = "{\"channelId\":\"room-9\"}";
        assertEquals(0, code(() -> page.callModuleMethod("ARtmModule", "createInstance", "{\"appId\":\"app-1\"}", callback)));
        assertEquals(0, code(() -> page.callModuleMethod("ARtmModule", "login", "{\"token\":\"\",\"userId\":\"carol\"}", callback)));
        assertEquals(0, code(() -> page.callModuleMethod("ARtmModule", "createChannel", channel, callback)));
        assertEquals(0, code(() -> page.callModuleMethod("ARtmModule", "join", channel, callback)));
        assertEquals(0, code(() -> page.callModuleMethod("ARtmModule", "sendChannelMessage",
                "{\"channelId\":\"room-9\",\"text\":\"hello\",\"enableHistoricalMessaging\":false,"
                        + "\"enableOfflineMessaging\":false}", callback)));
        assertEquals(0, code(() -> page.callModuleMethod("ARtmModule", "leave", channel, callback)));
        // release is not passed through code, so no answer is awaited for it.
        page.callModuleMethod("ARtmModule", "release", callback);

        List<String> names = new ArrayList<>();
        for (JSONObject event : events) {
            names.add(event.getString("rtmEvent"));
        }
        // joined: the count; leaving, the last member is told nothing
        assertEquals(Arrays.asList("onConnectionStateChanged", "onConnectionStateChanged", "onMemberCountUpdated"), names);
        // events.get(1) is the second onConnectionStateChanged, and its state must be 3.
        assertEquals(3, events.get(1).getIntValue("state"));
    }

    @Test
    public void screenShareStartsAndStopsTheService() {
        // Android binds the service for real: created, bound, connected, and destroyed on unbind
        System.setProperty("robolectric.bindRealServices", "true");
        // Lets Settings.canDrawOverlays report true, so the share is allowed to put its overlay on
        // screen.
        ShadowSettings.setCanDrawOverlays(true);
        page.callModuleMethod("ARtcModule", "setCallBack", callback);
        String share = "{\"enabled\":true,\"appId\":\"app-1\",\"channelId\":\"room-7\",\"uid\":\"u42\"}";

        assertEquals(0, code(() -> page.callModuleMethod("ARtcModule", "enableScreenShare", share, callback)));
        idle();
        Application app = RuntimeEnvironment.getApplication();
        // openPage cleared the services recorded at startup, so the next recorded start must be
        // this share's BroadcastService.
        assertEquals(BroadcastService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        event("engineEvent", "onBroadcastStarted");
        List<View> overlay = overlay();
        // Exactly one window carries the stop button once the broadcast has started.
        assertEquals(1, overlay.size());

        // the overlay's stop button: the service answers 100 through the Messenger and the module unbinds
        overlay.get(0).findViewById(R.id.stopShareImgBtn).performClick();
        event("engineEvent", "onBroadcastFinished");
        // The event arrives before the unbind and the overlay removal have run on the main looper,
        // so the looper is drained first.
        idle();
        assertTrue(overlay().isEmpty());
    }

    @Test
    public void startedScreenShareStopsOnItsStopIntentAndReleasesTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        // create then startCommand with flags 0 and startId 1, as Android would start the share
        // with this intent.
        ServiceController<BroadcastService> share = Robolectric.buildService(BroadcastService.class,
                BroadcastService.getStartIntent(app, new Intent(), "app-1", "room-7", "u42")).create().startCommand(0, 1);
        // a sticky restart after the process died hands in no intent
        share.get().onStartCommand(null, 0, 2);
        // The stop intent comes with startId 3 and must make the service stop itself.
        share.get().onStartCommand(BroadcastService.getStopIntent(app), 0, 3);
        assertTrue(shadowOf(share.get()).isStoppedBySelf());

        share.destroy();
        // the engine the share made is gone: none is left to destroy
        assertEquals(-1, RtcEngine.destroy());
    }

    private static List<View> overlay() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> overlay = new ArrayList<>();
        // Robolectric's window manager lists every view added to it, not only the overlay.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // the page's own window is there too
            if (view.findViewById(R.id.stopShareImgBtn) != null) {
                overlay.add(view);
            }
        }
        return overlay;
    }

    private int code(Runnable call) {
        // Size before the call; if answers held two entries, code waits for a third and reads
        // answers.get(2), so an earlier call's answer is never read by mistake.
        int before = answers.size();
        call.run();
        waitFor(() -> answers.size() > before);
        return answers.get(before).getIntValue("code");
    }

    private JSONObject event(String key, String name) {
        // A one-element array lets the lambda hand back the match, because a lambda can only
        // capture effectively final locals.
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            // Each poll rescans the whole list and keeps the first event whose key holds the name,
            // so an earlier matching event wins over later ones.
            for (JSONObject event : events) {
                if (name.equals(event.getString(key))) {
                    found[0] = event;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // The same 5-second limit and 10 ms polling apply to every wait in this class.
        MainLooper.idleUntil(5000, condition);
    }
}
