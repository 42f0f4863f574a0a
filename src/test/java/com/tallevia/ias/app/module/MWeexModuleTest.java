/*
 * Checks how the app's Weex modules answer calls made from the page rendered in a WXPageActivity.
 * setUp builds the activity and takes the WXSDKInstance of its first render container. callNative
 * sends each call through MWeexModule.callNative with a JSCallback that stores the reply in
 * answer; answer is reset to null first, so a call that does not answer leaves it null. success
 * parses the reply, insists on status 11111 and returns its data. Results of started activities
 * come back through receiveResult, and uploads go to a GatewayServer or a bare HttpServer on a
 * free local port.
 */
package com.tallevia.ias.app.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsabex.sdk.common.base.event.CommonPayEvent;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.util.IPhotoUtil;
import com.sun.net.httpserver.HttpServer;
import com.tallevia.ias.app.MainLooper;
import com.tallevia.ias.app.R;
import com.tallevia.ias.app.WXPageActivity;
import com.tallevia.ias.app.common.util.DeviceTokenTools;
import com.tallevia.ias.gateway.GatewayServer;

import org.apache.weex.RenderContainer;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The app's modules as a page in WXPageActivity calls them: MWeexModule.callNative, WXEventModule.openURL,
 * WXExtModule.setKeepScreenOn. (readCardWithParam and jumpNative 111008 are EidTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class MWeexModuleTest {

    /**
     * Holds the album picks and the gateway's storage; JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<WXPageActivity> controller;
    private WXPageActivity page;
    private WXSDKInstance instance;
    /**
     * Last callNative reply as text; null when the call has not answered.
     */
    private String answer;

    @Before
    public void setUp() {
        // FileProvider keeps an authority's roots for the whole process; each test has a new files dir
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // the app has passed its splash screen
        IUmeSystem.gotoSplashFlag = true;
        // Granted up front, so getPhoto goes straight to the camera or album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs through create, start, resume and visible, so the render container is in
        // place when the instance is read.
        controller = Robolectric.buildActivity(WXPageActivity.class).setup();
        page = controller.get();
        // the launch page the host rendered
        instance = ((RenderContainer) ((ViewGroup) page.findViewById(R.id.container)).getChildAt(0)).getSDKInstance();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void simpleNamesAnswerThePage() {
        // getReqHeader answers a header whose rcver is 1.1.1 and whose brand is the device's
        // Build.BRAND.
        callNative("getReqHeader", null);
        JSONObject header = success();
        assertEquals("1.1.1", header.getString("rcver"));
        assertEquals(Build.BRAND, header.getString("brand"));

        // The token saved here is the one getDeviceToken answers.
        DeviceTokenTools.saveDeviceToken("token-7");
        callNative("getDeviceToken", null);
        assertEquals("token-7", success().getString("token"));

        // With isOpen and showStatusMsg, setFullscreen answers a positive status bar height and
        // leaves the status bar transparent.
        callNative("setFullscreen", "{\"isOpen\":true,\"showStatusMsg\":true}");
        assertTrue(success().getIntValue("statusbarHeight") > 0);
        assertEquals(Color.TRANSPARENT, page.getWindow().getStatusBarColor());

        // Neither removeNotice nor authentication answers: callNative cleared answer before each,
        // so null shows that no reply came.
        callNative("removeNotice", null);
        callNative("authentication", null);
        assertNull(answer);
    }

    @Test
    public void userInfoAndNotificationsReachTheSession() {
        // toNativeUserInfo copies rsid and rcuuid into the UmeSystem singleton's session.
        callNative("toNativeUserInfo", "{\"rsid\":\"sid-1\",\"rcuuid\":\"cuuid-1\"}");
        assertEquals("sid-1", UmeSystem.getInstance().getSid());
        assertEquals("cuuid-1", UmeSystem.getInstance().getcUUID());

        // The listener is registered only around fireNotification, so count sees just the one
        // bind-card event that addCard posts; the same call also replaces sid and cUUID.
        BindCardListener listener = new BindCardListener();
        EventBusUtils.register(listener);
        callNative("fireNotification", "{\"name\":\"addCard\",\"params\":{\"rsid\":\"sid-2\",\"rcuuid\":\"cuuid-2\",\"isSuccess\":true}}");
        EventBusUtils.unregister(listener);
        assertEquals("sid-2", UmeSystem.getInstance().getSid());
        assertEquals("cuuid-2", UmeSystem.getInstance().getcUUID());
        assertEquals(1, listener.count);
        assertNull(answer);
    }

    @Test
    public void getPhotoAnswersCameraShotAndAlbumPicks() throws Exception {
        // sourceType 0 starts the camera for a result with CODE_GET_PHOTO_SNAP.
        callNative("getPhoto", "{\"sourceType\":0}");
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(MWeexModule.CODE_GET_PHOTO_SNAP, camera.requestCode);
        // the camera app writes its shot into the file behind the provider's "photos" path it was given
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a JPEG to filesDir/EXCEPTION_TEMP_PATH under the name at the end of the output
        // URI, where the module then reads the shot.
        Files.write(new File(page.getFilesDir(), IPhotoUtil.EXCEPTION_TEMP_PATH + "/" + output.getLastPathSegment()).toPath(), jpeg());
        // RESULT_OK with no data intent: the picture can only come from that file.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertPictures(1);

        // sourceType 1 opens the album picker, passing count as selectMax.
        callNative("getPhoto", "{\"sourceType\":1,\"count\":3}");
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.norsabex.android.msky.business.img.MultifyPicActivity", album.intent.getComponent().getClassName());
        assertEquals(MWeexModule.CODE_GET_PHOTO_SELECT, album.requestCode);
        assertEquals(3, album.intent.getIntExtra("selectMax", 0));
        File first = folder.newFile("a.jpg");
        File second = folder.newFile("b.jpg");
        Files.write(first.toPath(), jpeg());
        Files.write(second.toPath(), jpeg());
        ArrayList<String> picked = new ArrayList<>();
        Collections.addAll(picked, first.getPath(), second.getPath());
        // The picked file paths come back as the result string list; each one is read and answered
        // in Base64.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("result", picked));
        assertPictures(2);
    }

    @Test
    public void getPhotoAnswersItsOwnCallbackWhenThePageCallsAgainWhileTheAlbumIsOpen() throws Exception {
        callNative("getPhoto", "{\"sourceType\":1,\"count\":1}");
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        ArrayList<Object> headerAnswers = new ArrayList<>();
        // A second call while the album is still open, with its own callback; it does not go
        // through callNative, so answer is not reset.
        instance.callModuleMethod("MWeexModule", "callNative", "getReqHeader", null, new JSCallback() {
            @Override
            public void invoke(Object data) {
                headerAnswers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });
        File picked = folder.newFile("a.jpg");
        Files.write(picked.toPath(), jpeg());
        // Only now does the album result arrive.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // getReqHeader answered its own callback exactly once; the album reply did not go to it.
        assertEquals(1, headerAnswers.size());
        // answer still holds getPhoto's reply, with the one picked picture.
        assertPictures(1);
    }

    @Test
    public void jumpNative500500OpensTheAuthorisingApp() {
        // pageId 500500 hands params.scheme to an ACTION_VIEW intent as its data.
        callNative("jumpNative", "{\"pageId\":\"500500\",\"params\":{\"scheme\":\"partnerapp://authorize?appId=a1\"}}");

        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("partnerapp://authorize?appId=a1", view.getDataString());
    }

    @Test
    public void h5ServiceOnBackHandsBackToThePage() {
        callNative("h5Service", "{\"serviceName\":[\"onBack\"]}");
        // After h5Service registers onBack, a full back press leaves the page open and fires
        // globalOnBack to the instance instead.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertFalse(page.isFinishing());
        assertEquals("globalOnBack", instance.getFiredEvents().get(instance.getFiredEvents().size() - 1).type);
    }

    @Test
    public void callUploadFileWithParamsStoresThePictureOnTheGateway() throws Exception {
        GatewayServer gateway = new GatewayServer(folder.getRoot());
        // The static upload URL points at this test's own server.
        HttpConstants.UPLOAD_PICFILE = gateway.start(0) + "upload";
        try {
            byte[] picture = jpeg();
            // NO_WRAP keeps the Base64 on one line, so it sits inside the JSON string as it is.
            callNative("callUploadFileWithParams", "{\"data\":\"" + Base64.encodeToString(picture, Base64.NO_WRAP)
                    + "\",\"source\":\"jpeg\",\"module\":\"user/avatar\"}");
            // The upload answers off the main thread; idleUntil steps the main looper until the
            // answer is in, for 10 000 ms at most.
            MainLooper.idleUntil(10000, () -> answer != null);

            JSONObject fileInfo = success().getJSONObject("fileInfo");
            // fileId names the file the gateway stored under files/ in the folder.
            File stored = new File(folder.getRoot(), "files/" + fileInfo.getString("fileId"));
            assertArrayEquals(picture, Files.readAllBytes(stored.toPath()));
        } finally {
            // finally stops the server even when an assertion fails.
            gateway.stop();
        }
    }

    @Test
    public void callUploadFileWithParamsAnswersAFailureWhenTheReplyIsEmpty() throws Exception {
        // Port 0 takes any free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // Length -1 in HttpServer means a 200 reply with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        HttpConstants.UPLOAD_PICFILE = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
        try {
            callNative("callUploadFileWithParams", "{\"data\":\"" + Base64.encodeToString(jpeg(), Base64.NO_WRAP)
                    + "\",\"source\":\"jpeg\",\"module\":\"user/avatar\"}");
            MainLooper.idleUntil(10000, () -> answer != null);

            JSONObject result = JSONObject.parseObject(answer);
            // An empty reply is answered as failure 10002 with that status message.
            assertEquals(10002, result.getIntValue("status"));
            assertEquals("上传失败", result.getString("statusMessage"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void callUploadFileWithoutParamsIsRefused() {
        // Empty data is refused at once, with 10002 and its message, before any looper step.
        callNative("callUploadFileWithParams", "");

        JSONObject result = JSONObject.parseObject(answer);
        assertEquals(10002, result.getIntValue("status"));
        assertEquals("参数错误", result.getString("statusMessage"));
    }

    @Test
    public void openURLOpensWebPagesInAPageHostAndOtherLinksInTheirApp() throws Exception {
        // An http URL to a script opens another WXPageActivity with the URL as its data.
        instance.callModuleMethod("WXEventModule", "openURL", "http://127.0.0.1:8080/next.js");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/next.js", next.getDataString());
        // a new page over this one: the host is declared standard (Robolectric records the start, it applies no launchMode)
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, page.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);

        // A tel: link gets an implicit ACTION_VIEW without a component, for whichever app handles
        // it.
        instance.callModuleMethod("WXEventModule", "openURL", "tel:10086");
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertNull(other.getComponent());
        assertEquals("tel:10086", other.getDataString());
    }

    @Test
    public void openURLHandsALinkWithoutASchemeToItsApp() {
        // A link with no scheme also goes out as ACTION_VIEW with the text as data, not to a page
        // host.
        instance.callModuleMethod("WXEventModule", "openURL", "next.js");

        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("next.js", other.getDataString());
    }

    @Test
    public void setKeepScreenOnSetsAndClearsTheWindowFlag() {
        // true sets FLAG_KEEP_SCREEN_ON and false clears it; the checks mask just that bit.
        instance.callModuleMethod("WXExtModule", "setKeepScreenOn", true);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        instance.callModuleMethod("WXExtModule", "setKeepScreenOn", false);
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Receives the bind-card event; the class and method are public so EventBus can call the
     * subscriber.
     */
    public static class BindCardListener {
        /**
         * Events received while registered.
         */
        int count;

        @Subscribe
        public void onBindCard(CommonPayEvent.onBindCardSuccess event) {
            count++;
        }
    }

    private void callNative(String name, String data) {
        // Cleared before each call, so a null afterwards means this call gave no reply.
        answer = null;
        instance.callModuleMethod("MWeexModule", "callNative", name, data, new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer = String.valueOf(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });
    }

    /** The answer's data, after checking it is a success. */
    private JSONObject success() {
        assertNotNull(answer);
        JSONObject result = JSONObject.parseObject(answer);
        assertEquals(11111, result.getIntValue("status"));
        return result.getJSONObject("data");
    }

    /** The answer holds count pictures, each a JPEG in Base64. */
    private void assertPictures(int count) {
        JSONArray images = success().getJSONArray("images");
        assertEquals(count, images.size());
        for (int i = 0; i < count; i++) {
            // Each entry must be Base64 of bytes that BitmapFactory can decode.
            byte[] bytes = Base64.decode(images.getString(i), Base64.DEFAULT);
            assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }

    /**
     * A 16 by 16 JPEG at quality 90, small but decodable.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
