package com.norsabex.sdk.weex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norsabex.sdk.common.config.IUmeSystem;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.storage.UmeStorageManager;
import com.norsabex.sdk.weex.R;
import com.tallevia.ias.app.MainLooper;
import com.tallevia.ias.gateway.GatewayServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The H5 container opened with a page, as the eID protocol link and route 200200 open it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the splash screen has run
        IUmeSystem.gotoSplashFlag = true;
    }

    /**
     * setup() runs create, start and resume, so the page load has been requested by the time this
     * returns.
     */
    private WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void eidProtocolLinkOpensThePage() {
        WebViewActivity activity = open(new Intent(app, WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:8080/eid/protocol.html").putExtra("title", "我同意《eID用户协议》"));
        BaseWebView webView = activity.findViewById(R.id.webview_sina);
        assertEquals("http://127.0.0.1:8080/eid/protocol.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("我同意《eID用户协议》", ((TextView) activity.findViewById(R.id.titlebar_tv_center_title)).getText().toString());
    }

    @Test
    public void routeParameterOpensThePageWithItsSessionParams() throws Exception {
        WebViewActivity activity = open(new Intent(app, WebViewActivity.class)
                .putExtra("Parameter", "{\"url\":\"http://127.0.0.1:8080/notice.html\",\"sessionParams\":\"s1\"}"));
        BaseWebView webView = activity.findViewById(R.id.webview_sina);
        assertEquals("http://127.0.0.1:8080/notice.html", shadowOf(webView).getLastLoadedUrl());
        // The sessionParams given in Parameter reach the page's getSessionParams;
        // BaseWebViewBridgeTest opens no such params and gets 10002 there.
        assertEquals("s1", new JSONObject(call(webView, "getSessionParams", "")).getJSONObject("data").getString("sessionParams"));

        // refused: the same bridge message again is blocked, not run twice
        webView.loadUrl("about:blank");
        assertNull(call(webView, "getSessionParams", ""));
    }

    /** Sends one bridge call as the page's script does, through the screen's WebViewClient. */
    private static String call(BaseWebView webView, String handler, String data) throws Exception {
        // The callbackId depends only on the handler, so two calls to one handler with the same
        // data send identical messages.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_" + handler);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + Uri.encode(new JSONArray().put(message).toString()));
        shadowOf(Looper.getMainLooper()).idle();
        return toPage(webView);
    }

    /** The last message the screen sent to the page. */
    private static JSONObject toPageMessage(BaseWebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        // Expects the last load to be a bridge message: it drops the prefix and the two closing
        // characters, then decodes the JSON string literal before parsing the object.
        return new JSONObject((String) new JSONTokener(url.substring(prefix.length(), url.length() - 2)).nextValue());
    }

    private static String toPage(BaseWebView webView) throws Exception {
        // null when the last load is not a javascript: URL, for example the page URL or
        // about:blank.
        return shadowOf(webView).getLastLoadedUrl().startsWith("javascript:") ? toPageMessage(webView).optString("responseData", null) : null;
    }

    @Test
    public void pageSetsItsTitleButtonAndAnswersBack() throws Exception {
        WebViewActivity activity = open(new Intent(app, WebViewActivity.class).putExtra("url", "http://127.0.0.1:8080/order.html"));
        BaseWebView webView = activity.findViewById(R.id.webview_sina);

        // setTopRightBtn puts the title on the right button; clicking it sends the callbackFunc
        // value to the page as a handler name.
        String answer = call(webView, "callNative", "{\"methodName\":\"setTopRightBtn\",\"show\":true,\"title\":\"订单\",\"callbackFunc\":\"openOrders\"}");
        assertEquals(11111, new JSONObject(answer).getInt("status"));
        TextView right = activity.findViewById(R.id.titlebar_tv_right);
        assertEquals("订单", right.getText().toString());
        right.performClick();
        assertEquals("openOrders", toPageMessage(webView).getString("handlerName"));

        // the page takes over the back key; its answer "0" closes the screen
        call(webView, "callNative", "{\"methodName\":\"h5Service\",\"serviceName\":[\"onBack\"]}");
        // Back is delivered as a down and up pair, as a real key press arrives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        JSONObject onBack = toPageMessage(webView);
        assertEquals("onBack", onBack.getString("handlerName"));
        assertEquals("close", onBack.getString("data"));
        // The screen stays open until the page replies to onBack.
        assertFalse(activity.isFinishing());
        // Replies to the onBack message by its callbackId, as the page's script would.
        JSONObject reply = new JSONObject().put("responseId", onBack.getString("callbackId")).put("responseData", "0");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + Uri.encode(new JSONArray().put(reply).toString()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileInputGetsThePickedPicture() {
        // With camera and storage granted, onShowFileChooser starts a chooser for result under
        // WebViewFileChooser.REQUEST_CODE.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = open(new Intent(app, WebViewActivity.class).putExtra("url", "http://127.0.0.1:8080/upload.html"));
        BaseWebView webView = activity.findViewById(R.id.webview_sina);
        // An array holder, so the anonymous callback can store the picked URIs.
        final Uri[][] picked = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewFileChooser.REQUEST_CODE, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The result's data URI is handed to the file input's callback as its first element.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, picked[0][0]);
    }

    /** A page's scan (jumpNative to the scan screen) whose next URL holds QRID= goes where the gateway reads that QR code to lead. */
    @Test
    public void scanWithQrNextUrlOpensTheLinkTheGatewayReads() throws Exception {
        // Serves files under the temp folder; start returns the base URL that UmeNetWork then
        // uses.
        GatewayServer gateway = new GatewayServer(folder.getRoot());
        UmeNetWork.getInstance().setBaseUrl(gateway.start(0));
        try {
            // Stores QR code Q7 as the file qr/Q7, whose content is the link the gateway reads for
            // that code.
            File code = new File(folder.newFolder("qr"), "Q7");
            Files.write(code.toPath(), "http://127.0.0.1:8080/boarding.html".getBytes(StandardCharsets.UTF_8));
            WebViewActivity activity = open(new Intent(app, WebViewActivity.class).putExtra("url", "http://127.0.0.1:8080/trip.html"));
            BaseWebView webView = activity.findViewById(R.id.webview_sina);
            ((WebViewActivity.CallBack) shadowOf(webView).getJavascriptInterface("androidcallback"))
                    .jumpNative("{\"pageId\":\"101415\",\"nextUrl\":\"http://127.0.0.1:8080/next.html?QRID=Q7\"}");

            // jumpNative with pageId 101415 starts the scan screen for result, while the QRID in
            // nextUrl waits for its return.
            ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("com.braranor.tripscan.QRActivity", scan.intent.getComponent().getClassName());
            // An empty OK result is enough, since the link comes from the gateway through Q7.
            shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent());
            // Idles, with 5000 as its limit, until the WebView loads the link stored for Q7.
            MainLooper.idleUntil(5000, () -> "http://127.0.0.1:8080/boarding.html".equals(shadowOf(webView).getLastLoadedUrl()));
        } finally {
            gateway.stop();
        }
    }

    /** The page's getPhoto (androidcallback): the picture taken goes to the gateway's uploadImage, the page gets its name. */
    @Test
    public void getPhotoUploadsThePictureAndAnswersItsName() throws Exception {
        // FileProvider keeps an authority's roots for the whole process; this test has a new cache dir
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        GatewayServer gateway = new GatewayServer(folder.getRoot());
        // Kept so finally can put HttpConstants.UPLOAD_PHOTO back after setUploadPhotoUrl.
        String uploadPhoto = HttpConstants.UPLOAD_PHOTO;
        try {
            UmeNetWork.getInstance().setUploadPhotoUrl(gateway.start(0) + "uploadImage");
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            WebViewActivity activity = open(new Intent(app, WebViewActivity.class).putExtra("url", "http://127.0.0.1:8080/photo.html"));
            BaseWebView webView = activity.findViewById(R.id.webview_sina);
            ((WebViewActivity.CallBack) shadowOf(webView).getJavascriptInterface("androidcallback")).getPhoto();
            shadowOf(Looper.getMainLooper()).idle();

            // the camera writes its picture to the screen's temp.jpg and returns
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            File taken = new File(UmeStorageManager.getInstance()
                    .getDefaultDir(UmeStorageManager.Dir.ExternalCache) + "temp.jpg");
            // A 640x480 JPEG at quality 90, written where the screen reads the taken picture.
            try (FileOutputStream out = new FileOutputStream(taken)) {
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The OK result carries no data; the screen reads temp.jpg itself.
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
            // The upload and the answer come later, so this idles, with 20000 as its limit, until
            // a javascript:callback( URL is loaded.
            MainLooper.idleUntil(20000, () -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:callback("));

            // The gateway keeps uploads under files in the temp folder; the first stored name is
            // the one the page must get.
            String[] stored = new File(folder.getRoot(), "files").list();
            assertEquals("javascript:callback('" + stored[0] + "')", shadowOf(webView).getLastLoadedUrl());
        } finally {
            // Restored even when the test fails, so later tests see the usual upload URL.
            HttpConstants.UPLOAD_PHOTO = uploadPhoto;
            gateway.stop();
        }
    }
}
