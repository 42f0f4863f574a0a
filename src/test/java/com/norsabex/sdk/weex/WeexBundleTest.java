/*
 * Runs the weex pages end to end against a local GatewayServer whose folder holds an entry.js for
 * weex ids tour and card. openTour routes to page 200201 from a HostActivity, passing
 * sessionParams and weexParams, and then starts the WeexActivity the router asked for. From there
 * the bundle is fetched, checked and rendered off the main thread, and await idles the main looper
 * until a condition holds. Other tests set the download info to a failing md5 or to null and
 * expect the page to finish and open WebViewActivity. The last test renders a card inside a list
 * row through WeexCommonBinder.
 */
package com.norsabex.sdk.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.base.entity.cardsbean.Group;
import com.norsabex.sdk.common.base.multitype.UmeMultiTypeAdapter;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.common.weex.UmeWeex;
import com.norsabex.sdk.common.weex.WeexConstant;
import com.norsabex.sdk.common.weex.s2c.S2cWeexInfo;
import com.norsabex.sdk.weex.webview.WebViewActivity;
import com.tallevia.ias.app.MainLooper;
import com.tallevia.ias.gateway.GatewayServer;

import org.apache.weex.RenderContainer;
import org.apache.weex.WXSDKInstance;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Weex bundles fetched from the local gateway: info (pid 1000015), zip download, md5 check, render.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexBundleTest {

    /** A page that opens others through the router. */
    public static class HostActivity extends AbstractActivity {
        @Override
        public String getPageId() {
            return "0";
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GatewayServer gateway;
    private String baseUrl;

    @Before
    public void startGateway() throws Exception {
        // Each entry.js is written under weex/<id>/pages/index. Its text is what the render tests
        // later find as the instance's template.
        for (String weexId : new String[]{"tour", "card"}) {
            File entry = new File(folder.getRoot(), "weex/" + weexId + "/pages/index/entry.js");
            entry.getParentFile().mkdirs();
            Files.write(entry.toPath(), ("// " + weexId + " page").getBytes(StandardCharsets.UTF_8));
        }
        gateway = new GatewayServer(folder.getRoot());
        baseUrl = gateway.start(0);
        // The singleton keeps this URL for later requests. baseUrl is also kept in a field so a
        // download URL can be built by hand.
        UmeNetWork.getInstance().setBaseUrl(baseUrl);
        UmeSystem.getInstance().setcUUID("0123456789abcdef0123456789abcdef");
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    private WeexActivity openTour() {
        AbstractActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The router starts the next activity from the host, so the intent is read back from the
        // host's shadow and used to build the WeexActivity.
        UmeRouter.getInstance().from(host)
                .setParameter("{\"sessionParams\":\"sid=1\",\"weexParams\":{\"weexId\":\"tour\",\"webUrl\":\"http://127.0.0.1/tour.html\"}}")
                .open("200201");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
    }

    @Test
    public void route200201DownloadsChecksAndRendersTheBundle() {
        WeexActivity activity = openTour();
        // The RenderContainer is added to fl_weex inside the fragment tagged weexFragment once
        // rendering is done, so a nonzero child count is the signal to wait for.
        ViewGroup flWeex = activity.getSupportFragmentManager().findFragmentByTag("weexFragment").getView().findViewById(R.id.fl_weex);
        await(() -> flWeex.getChildCount() > 0);

        WXSDKInstance instance = ((RenderContainer) flWeex.getChildAt(0)).getSDKInstance();
        assertEquals("// tour page", instance.getTemplate());
        String entry = Uri.fromFile(new File(activity.getFilesDir(), "weex/tour/pages/index/entry.js")).toString();
        // The bundle URL is the extracted file under the app's files dir, with the route's
        // sessionParams appended as an encoded query: sid=1 becomes sid%3D1.
        assertEquals(entry + "?sessionParams=sid%3D1", instance.getBundleUrl());
    }

    @Test
    public void bundleWithAWrongMd5DowngradesToTheH5Page() {
        // The download info is set by hand. The zip URL points at the gateway, and the md5 is
        // expected to fail the check against the downloaded zip.
        S2cWeexInfo info = new S2cWeexInfo();
        info.setWeexId("tour");
        info.setMd5("00000000000000000000000000000000");
        info.setWeexUrl(baseUrl + "weex/tour.zip");
        UmeWeex.getInstance().setLocalDownload(info);

        assertTourDowngradesToTheH5Page();
        // the local download served this check only: the next one asks the gateway again
        assertTrue(WeexConstant.IS_LOCALNETWORK);
    }

    @Test
    public void noBundleAndNoLocalDownloadInfoDowngradesToTheH5Page() {
        // outside the local network with no download info, and nothing extracted or bundled for "tour"
        UmeWeex.getInstance().setLocalDownload(null);

        assertTourDowngradesToTheH5Page();
    }

    @Test
    public void weexViewRendersACardOfTheList() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        UmeMultiTypeAdapter adapter = new UmeMultiTypeAdapter();
        // The group's secParameter names weex id card, the second bundle written in setup. The row
        // built for it is expected to be a WeexView.
        adapter.register(Group.class, new WeexCommonBinder());
        Group group = new Group();
        group.setGroupId(27);
        group.setSecParameter("{\"weexParams\":{\"weexId\":\"card\"}}");
        adapter.setItems(Collections.singletonList(group));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        WeexView weexView = (WeexView) list.getChildAt(0);
        await(() -> weexView.getChildCount() > 0);
        assertEquals("// card page", ((RenderContainer) weexView.getChildAt(0)).getSDKInstance().getTemplate());
    }

    /** Answers, downloads and unzips finish on other threads and land on the main looper: idle it until done. */
    private static void await(BooleanSupplier done) {
        MainLooper.idleUntil(20000, done);
    }

    /** Opens the tour page, which finishes and opens the tour's H5 page in its place. */
    private void assertTourDowngradesToTheH5Page() {
        WeexActivity activity = openTour();
        // The page finishing is the sign of the downgrade, so the started intent is read only
        // after it.
        await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The Parameter extra carries the webUrl from weexParams as url, next to the same
        // sessionParams the route was given.
        assertEquals("{\"url\":\"http://127.0.0.1/tour.html\",\"sessionParams\":\"sid=1\"}", next.getStringExtra("Parameter"));
    }
}
