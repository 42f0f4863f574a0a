/*
 * Drives Weex components and modules of a WXSDKInstance under Robolectric and checks what reaches
 * the page. Component tests read the instance's fired-event list, and module tests read the
 * answers a JSCallback collects. setUp builds a fresh instance for each test, and its bundle URL
 * is the base that relative sources resolve against. Media length and WebView history come from
 * Robolectric shadows that the test fills in, so nothing is really played or fetched.
 */
package com.norsabex.sdk.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;


import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.component.WXComponent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A page's "video" and "web" components and its calls to the "webview" and "UMEWeexStorage" modules.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexComponentsTest {
    /**
     * Rebuilt before every test, so fired events from one test never show up in the next.
     */
    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        instance = new WXSDKInstance(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // The video test registers media only for the absolute intro.mp4 in this same directory,
        // so its relative src must resolve against this URL for playback to start.
        instance.setBundleUrl("http://127.0.0.1:8080/pages/tour/index.js");
    }

    /**
     * Collects fired event types in firing order, so a whole sequence can be compared with one
     * list.
     */
    private List<String> firedTypes() {
        List<String> types = new ArrayList<>();
        for (WXSDKInstance.FiredEvent event : instance.getFiredEvents()) {
            types.add(event.type);
        }
        return types;
    }

    @Test
    public void videoPlaysItsSourceAndTellsThePage() {
        // MediaInfo takes its duration in milliseconds: 90500 ms is reported as the 90.5 seconds
        // asserted on loadedmetadata.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8080/pages/tour/intro.mp4"),
                new ShadowMediaPlayer.MediaInfo(90500, 0));
        WXComponent video = instance.createComponent("video", "v1");
        // The three expected event types are added before src and autoplay are set, so each is
        // registered before it can fire.
        video.addEvent("loadedmetadata");
        video.addEvent("start");
        video.addEvent("pause");

        video.setProperty("src", "intro.mp4");
        video.setProperty("autoplay", "true");
        // Idling lets the prepared player fire loadedmetadata and start the autoplay before
        // playStatus is set to pause, which fixes the asserted order.
        shadowOf(Looper.getMainLooper()).idle();
        video.setProperty("playStatus", "pause");

        assertEquals(java.util.Arrays.asList("loadedmetadata", "start", "pause"), firedTypes());
        WXSDKInstance.FiredEvent metadata = instance.getFiredEvents().get(0);
        // 90500 / 1000 = 90.5, compared with a tolerance of 1e-6.
        assertEquals(90.5f, (Float) ((Map) metadata.params.get("detail")).get("duration"), 1e-6);
        WXSDKInstance.FiredEvent start = instance.getFiredEvents().get(1);
        assertEquals("play", start.params.get("playStatus"));
        // The start event also carries a DOM change that writes playStatus into the component's
        // attrs.
        assertEquals("play", ((Map) start.domChanges.get("attrs")).get("playStatus"));
        assertEquals("pause", instance.getFiredEvents().get(2).params.get("playStatus"));
    }

    @Test
    public void webviewModuleDrivesTheWebComponent() {
        WXComponent web = instance.createComponent("web", "w1");
        // src is set twice; only the second, absolute URL is checked as the last one loaded.
        web.setProperty("src", "help.html");
        web.setProperty("src", "http://127.0.0.1:8080/pages/tour/faq.html");
        ShadowWebView shadow = shadowOf((WebView) web.getHostView());
        assertEquals("http://127.0.0.1:8080/pages/tour/faq.html", shadow.getLastLoadedUrl());
        // the two pages the WebView visited
        shadow.pushEntryToHistory("http://127.0.0.1:8080/pages/tour/help.html");
        shadow.pushEntryToHistory("http://127.0.0.1:8080/pages/tour/faq.html");

        // Module calls name their target by ref "w1", the same ref createComponent was given.
        instance.callModuleMethod("webview", "goBack", "w1");
        instance.callModuleMethod("webview", "reload", "w1");
        instance.callModuleMethod("webview", "postMessage", "w1", Collections.singletonMap("seat", "12A"));

        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getReloadInvocations());
        // postMessage reaches the page as evaluated JavaScript, with the map serialized as JSON
        // inside a data wrapper.
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains("{data: {\"seat\":\"12A\"}}"));
    }

    @Test
    public void storageModuleKeepsThePagesValues() {
        final List<Object> answers = new ArrayList<>();
        // Both invoke variants record the same way, so answers keeps every reply in call order
        // whether or not the module keeps the callback alive.
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
        // The order is set, read, remove, read again; answers indexes 0 to 3 follow it.
        instance.callModuleMethod("UMEWeexStorage", "setItem", "seat", "12A", callback);
        instance.callModuleMethod("UMEWeexStorage", "getItem", "seat", callback);
        instance.callModuleMethod("UMEWeexStorage", "removeItem", "seat", callback);
        instance.callModuleMethod("UMEWeexStorage", "getItem", "seat", callback);

        assertEquals("success", ((Map) answers.get(0)).get("result"));
        assertEquals("12A", ((Map) answers.get(1)).get("data"));
        // After removeItem the second getItem answers failed; answers.get(2), the removeItem
        // reply, is left unchecked.
        assertEquals("failed", ((Map) answers.get(3)).get("result"));
    }
}
