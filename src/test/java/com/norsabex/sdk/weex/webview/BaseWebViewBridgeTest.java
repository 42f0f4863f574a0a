package com.norsabex.sdk.weex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import com.norsabex.sdk.common.base.entity.W2cFullScreen;
import com.norsabex.sdk.common.base.event.JsBridgeEvent;
import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.storage.UmeStorageManager;
import com.norsabex.sdk.common.weex.entity.AirlineInfo;
import com.norsabex.sdk.common.weex.s2c.S2cFFCCard;
import com.norsabex.sdk.weex.R;
import com.norsabex.sdk.weex.entity.W2cFireNotification;
import com.tallevia.ias.app.MainLooper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A page's JsBridge calls to BaseWebView's handlers and, through "callNative", to JsCommonProcess,
 * each answered through the bridge as the page's script would read it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewBridgeTest {
    /**
     * 0 is none of the statuses the tables expect from a real answer, so it stands for "no
     * answer".
     */
    private static final int NONE = 0;

    private Application app;
    private BridgeTestActivity activity;
    private BaseWebView webView;
    /**
     * Counter behind the cb_N ids; it is incremented before each send, so it always names the
     * latest call.
     */
    private int callbackId;
    /**
     * Posts gathered in arrival order by the three subscribers below.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void on(W2cFireNotification event) {
        posted.add(event);
    }

    @Subscribe
    public void on(JsBridgeEvent.OnRefresh event) {
        posted.add(event);
    }

    @Subscribe
    public void on(W2cFullScreen event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the splash screen has run
        IUmeSystem.gotoSplashFlag = true;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Registered before the activity is built, so posts made while it starts are collected
        // too; tearDown unregisters it so the default bus keeps no test instance.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(BridgeTestActivity.class).setup().get();
        // wv_base is the BaseWebView in BridgeTestActivity's layout.
        webView = activity.findViewById(R.id.wv_base);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Sends one call as the page's script does; returns the answer the page got to it, or null. */
    private String call(String handler, String data) throws Exception {
        // Ids run cb_1, cb_2 and so on through one test.
        String id = "cb_" + (++callbackId);
        // The shape the page's bridge script queues: handlerName, data as a string, and
        // callbackId.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", id);
        // Loading the queue as a URL is how the page hands over its messages; Uri.encode keeps the
        // JSON array intact inside the URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + Uri.encode(new JSONArray().put(message).toString()));
        // Handlers may post their reply to the main looper, so it is idled before reading.
        shadowOf(Looper.getMainLooper()).idle();
        return answer();
    }

    /** The answer to the last call, once the page has got one. */
    private String answer() throws Exception {
        // Replies are loaded as javascript: URLs; any other last URL, such as the page itself,
        // means no reply yet.
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        // Drops the prefix and the call's two closing characters. The argument is a JSON string
        // literal, so JSONTokener first decodes it to a String, which is then parsed as the
        // message object.
        JSONObject response = new JSONObject((String) new JSONTokener(url.substring(prefix.length(), url.length() - 2)).nextValue());
        // A reply to an older id counts as no answer: if cb_3's reply is still the last load when
        // cb_4 is sent, this returns null.
        return ("cb_" + callbackId).equals(response.optString("responseId")) ? response.optString("responseData", null) : null;
    }

    private static int status(String answer) throws Exception {
        // A null answer becomes NONE; otherwise the status is read, and getInt throws if it is
        // missing.
        return answer == null ? NONE : new JSONObject(answer).getInt("status");
    }

    private static String callNative(String name, String fields) {
        // Joins strings into a callNative payload: ("callUp", "\"phoneNumber\":\"10086\"") gives
        // {"methodName":"callUp","phoneNumber":"10086"}. fields must be JSON members without
        // braces, or empty.
        return "{\"methodName\":\"" + name + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    @Test
    public void handlersAndJsNamesAnswerThePage() throws Exception {
        // Rows are handler, data and expected status. A direct handler and the same name through
        // callNative can differ: getSessionParams answers 10002 directly but 11111 through
        // callNative.
        Object[][] cases = {
                {"getNetworkType", "", 11111},
                {"getReqHeader", "", 11111},
                {"clearCache", "", 11111},
                {"uploadH5Log", "{\"e\":\"click\"}", 11111},
                // the page was opened without session params
                {"getSessionParams", "", 10002},
                // refused: a new user has not granted Bluetooth
                {"getBluetooth", "", 10000},
                // malformed
                {"jumpNative", "not json", 10003},
                {"commonShare", "", NONE},
                {"getAirportList", "", NONE},
                {"changeTitle", "{\"backgroundColor\":\"#1E88E5\",\"topColor\":1}", NONE},
                {"callNative", callNative("getReqHeader", ""), 11111},
                {"callNative", callNative("getNetworkType", ""), 11111},
                {"callNative", callNative("clearCache", ""), 11111},
                {"callNative", callNative("getSessionParams", ""), 11111},
                {"callNative", callNative("uploadH5Log", "\"e\":\"click\""), 11111},
                {"callNative", callNative("useProtocol", "\"flightNo\":\"MU5101\",\"activityId\":\"a1\",\"ctsParams\":\"p\""), 11111},
                {"callNative", callNative("jsUploadXlog", "\"level\":\"I\",\"mid\":\"m\",\"content\":\"opened\""), 11111},
                {"callNative", callNative("jsUploadXlog", "\"level\":\"Q\",\"content\":\"opened\""), 10002},
                {"callNative", callNative("isOpenMsg", ""), 11111},
                {"callNative", callNative("setFullscreen", "\"isOpen\":true"), 11111},
                // malformed: the number is no string
                {"callNative", callNative("callUp", "\"phoneNumber\":{\"n\":1}"), 10003},
                {"callNative", callNative("fireNotification", "\"name\":\"paid\",\"params\":{\"order\":\"1\"}"), NONE},
                {"callNative", callNative("onRefresh", ""), NONE},
                {"callNative", callNative("commonShare", ""), NONE},
                {"callNative", callNative("openMiniprog", ""), NONE},
                {"callNative", callNative("getAirportList", ""), NONE},
                {"callNative", callNative("h5Service", "\"serviceName\":[\"onBack\"]"), NONE},
                {"callNative", callNative("changeTitle", "\"backgroundColor\":\"#1E88E5\""), NONE},
                {"callNative", callNative("setTopRightBtn", "\"isShow\":true,\"title\":\"more\""), NONE},
                {"callNative", callNative("expandTopRightBtn", "\"isShow\":false"), NONE},
                {"callNative", callNative("noSuchName", ""), NONE},
        };
        for (Object[] c : cases) {
            String answer = call((String) c[0], (String) c[1]);
            // The answer is part of the message, so a mismatch shows what the page got.
            assertEquals(c[0] + " " + c[1] + " -> " + answer, c[2], status(answer));
        }
        // getUserInfo is only checked for some answer, not for its status.
        assertNotNull(call("getUserInfo", ""));
        assertNotNull(call("callNative", callNative("getUserInfo", "")));
        // setFullscreen answers its heights as strings inside data.
        assertEquals("{\"statusbarHeight\":\"24\",\"bottomHeight\":\"0\"}",
                new JSONObject(call("callNative", callNative("setFullscreen", "\"isOpen\":true"))).getJSONObject("data").toString());
        // isOpenMsg answers isOpen 1 in data.
        assertEquals(1, new JSONObject(call("callNative", callNative("isOpenMsg", ""))).getJSONObject("data").getInt("isOpen"));
        // The indexes come from table order and the calls above: only the notification at 1 and
        // the refresh at 2 are checked, so a new posting row placed earlier would shift them.
        assertEquals(4, posted.size());
        assertEquals("paid", ((W2cFireNotification) posted.get(1)).getName());
        assertTrue(posted.get(2) instanceof JsBridgeEvent.OnRefresh);
    }

    @Test
    public void getLocationAnswersTheDevicePosition() throws Exception {
        // Grants both location permissions and injects a GPS location through the LocationManager
        // shadow, so the answer reports those coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // The same check runs for the direct handler and its callNative form.
        for (String[] c : new String[][]{{"getLocation", ""}, {"callNative", callNative("getLocation", "")}}) {
            JSONObject data = new JSONObject(call(c[0], c[1])).getJSONObject("data");
            assertEquals(31.2, data.getDouble("latitude"), 1e-9);
            assertEquals(121.5, data.getDouble("longitude"), 1e-9);
        }
    }

    @Test
    public void otherScreensAnswerThroughTheirResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Rows are handler, data, expected target suffix (class name or intent action), request
        // code, result intent (null is sent as RESULT_CANCELED) and expected status. commonPay
        // shows the result choosing the status: a JSAPI_RESULT of O-77 answers 11111, while
        // payFaild answers 10003.
        Object[][] cases = {
                {"chooseContact", "", Intent.ACTION_PICK, 1100, null, 10001},
                {"callNative", callNative("chooseContact", ""), Intent.ACTION_PICK, 1100, null, 10001},
                {"getGuestCard", "", "FFCCardListNewActivity", 1101,
                        new Intent().putExtra("JSAPI_RESULT", new S2cFFCCard("MU", "6100")), 11111},
                {"callNative", callNative("getGuestCard", ""), "FFCCardListNewActivity", 1101, null, 10001},
                {"getAirlineList", "", "AirlinesSearchActivity", 1102,
                        new Intent().putExtra("JSAPI_RESULT", new AirlineInfo("MU", "China Eastern")), 11111},
                {"callNative", callNative("getAirlineList", ""), "AirlinesSearchActivity", 1102, null, 10001},
                {"commonPay", "{\"orderNo\":\"1\"}", "CommonPayActivity", 1004, new Intent().putExtra("JSAPI_RESULT", "O-77"), 11111},
                {"callNative", callNative("commonPay", "\"payType\":0"), "CommonPayActivity", 1004,
                        new Intent().putExtra("JSAPI_RESULT", "payFaild"), 10003},
                {"getPhoto", "{\"sourceType\":1,\"count\":2}", "MultifyPicActivity", 1007, null, 10001},
                {"callNative", callNative("getPhoto", "\"sourceType\":1,\"count\":2"), "MultifyPicActivity", 1007, null, 10001},
                // its code has no branch for this result
                {"getCertInfo", "", "AccountListActivity", 1005, new Intent(), NONE},
        };
        for (Object[] c : cases) {
            // Nothing is answered while the other screen is open.
            assertNull(call((String) c[0], (String) c[1]));
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // Explicit intents are matched by class name, and implicit ones such as the contact
            // picker by their action.
            String target = started.intent.getComponent() == null ? started.intent.getAction() : started.intent.getComponent().getClassName();
            assertTrue(c[0] + " " + c[1] + " opened " + target, target.endsWith((String) c[2]));
            assertEquals(c[3], started.requestCode);
            // A null result intent is sent as RESULT_CANCELED, and any other as RESULT_OK.
            shadowOf(activity).receiveResult(started.intent, c[4] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, (Intent) c[4]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[0] + " " + c[1], c[5], status(answer()));
        }
        // The OK answers' data: the card's number becomes cardNo and the pay result becomes
        // orderNo.
        assertEquals("6100", new JSONObject(answerOf("getGuestCard")).getJSONObject("data").getString("cardNo"));
        assertEquals("O-77", new JSONObject(answerOf("commonPay")).getJSONObject("data").getString("orderNo"));
    }

    /**
     * Calls handler with "{}" and answers its screen with RESULT_OK, choosing the result by name:
     * an S2cFFCCard for getGuestCard, the string O-77 otherwise. answer() is read with no idle, so
     * the reply must be loaded straight from receiveResult.
     */
    private String answerOf(String handler) throws Exception {
        call(handler, "{}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = "getGuestCard".equals(handler) ? new Intent().putExtra("JSAPI_RESULT", new S2cFFCCard("MU", "6100"))
                : new Intent().putExtra("JSAPI_RESULT", "O-77");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        return answer();
    }

    @Test
    public void callUpAsksBeforeCalling() throws Exception {
        // callUp answers nothing at once and shows a confirm dialog.
        assertNull(call("callNative", callNative("callUp", "\"phoneNumber\":\"10086\"")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the negative button answers 10001.
        assertEquals(10001, status(answer()));

        // With CALL_PHONE granted, the positive button starts ACTION_CALL for tel: plus the
        // number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        call("callNative", callNative("callUp", "\"phoneNumber\":\"10086\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void saveImgsToAlbumWritesThePicturesAndFinishWebViewCloses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String picture = pngPicture();
        // Saved pictures land here; the directory persists across tests, which is why the failure
        // test empties it.
        File dir = new File(UmeStorageManager.getInstance().getExternalStorageDir() + "NorsaBex");
        for (String[] c : new String[][]{{"saveImgsToAlbum", "{\"imgArray\":[\"" + picture + "\"]}"},
                {"callNative", callNative("saveImgsToAlbum", "\"imgArray\":[\"" + picture + "\"]")}}) {
            String answer = call(c[0], c[1]);
            // The answer can arrive after the first idle, so it is polled up to 100 times,
            // sleeping 20 ms and idling each round, about two seconds in all.
            for (int i = 0; i < 100 && answer == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                answer = answer();
            }
            assertEquals(11111, status(answer));
        }
        // One picture per call and two calls make two files; any picture left by another test
        // would break this count.
        assertEquals(2, dir.listFiles().length);

        // finishWebView answers nothing and finishes the activity.
        assertNull(call("finishWebView", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveImgsToAlbumAnswersAFailureWhenAnEarlierPictureCannotBeSaved() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String picture = pngPicture();

        // The first entry "A" is no picture, so the call answers 10002 even though the second
        // entry is valid.
        assertNull(call("saveImgsToAlbum", "{\"imgArray\":[\"A\",\"" + picture + "\"]}"));
        // Idles, with 5000 as its limit, until the last loaded URL mentions the current callback
        // id.
        MainLooper.idleUntil(5000, () -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("cb_" + callbackId));
        // Read before the directory is emptied, while it is still the last loaded URL.
        String answer = answer();
        // the storage dir outlives the test: leave no picture for the others to count
        for (File saved : new File(UmeStorageManager.getInstance().getExternalStorageDir() + "NorsaBex").listFiles()) {
            saved.delete();
        }
        assertEquals(10002, status(answer));
    }

    /** A 2x2 PNG in Base64, as a page hands it to saveImgsToAlbum. */
    private static String pngPicture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2x2 ARGB_8888 bitmap compressed at quality 100; PNG is lossless and ignores the
        // quality value.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the Base64 on one line, so it fits inside a JSON string with no escapes.
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }
}
