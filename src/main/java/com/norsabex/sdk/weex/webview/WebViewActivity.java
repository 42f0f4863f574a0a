/*
 * Runs a bridge-enabled WebView screen that loads a URL chosen by WebViewPresenter through
 * Whitelist, then keeps the title bar, full-screen state and back handling in step with what the
 * page asks for. Page script reaches native code in three ways: prompt() messages parsed in
 * onJsPrompt, the "androidcallback" interface object (CallBack), and bridge handlers through the
 * view's JsCommonProcess. The static processSchema asks the server to resolve a link and then
 * opens either a native page or a web URL. A photo taken or picked for the page is resized on a
 * worker thread, posted to handler, uploaded by UploadPhotoTask, and reported back to the page by
 * MyHandler. Back keys, title-bar close and native round trips share state kept in fields:
 * backFlag, isOnBackCall, nextUrl, callback, isNeedReload, and the current and previous
 * W2cFullScreen.
 */
package com.norsabex.sdk.weex.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.norsabex.android.umeutils.EncodeUtils;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.base.c2s.C2sSchema;
import com.norsabex.sdk.common.base.entity.JSParamInf;
import com.norsabex.sdk.common.base.entity.W2cFullScreen;
import com.norsabex.sdk.common.base.event.CommonPayEvent;
import com.norsabex.sdk.common.base.event.JsBridgeEvent;
import com.norsabex.sdk.common.base.s2c.S2cSchema;
import com.norsabex.sdk.common.base.s2c.S2cUpload;
import com.norsabex.sdk.common.base.util.ColorUtil;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.base.util.StatusBarUtil;
import com.norsabex.sdk.common.base.util.UmeRxPermissionUtil;
import com.norsabex.sdk.common.base.util.UploadPhotoTask;
import com.norsabex.sdk.common.base.view.CommonTitleBar;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.constant.ConstNet;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeNetWork;
import com.norsabex.sdk.common.network.constant.HttpConstants;
import com.norsabex.sdk.common.network.utils.Convert;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.storage.UmeStorageManager;
import com.norsabex.sdk.common.util.UmeCountlyHelper;
import com.norsabex.sdk.common.util.UmeDialogUtil;
import com.norsabex.sdk.common.util.UmeSysProgress;
import com.norsabex.sdk.weex.R;
import com.norsabex.android.umehttp.UmeJsonCallback;
import com.norsabex.sdk.weex.entity.H5Parameter;
import com.norsabex.sdk.weex.entity.TopRightBtnData;
import com.norsabex.sdk.weex.entity.W2cChangeTitle;
import com.norsabex.sdk.weex.entity.W2cTopRightBtn;
import com.norsabex.sdk.weex.util.WeexCameraUtil;
import com.norsabex.sdk.weex.util.Whitelist;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives OnBackListener results in onCallBack after the page answers a sendOnBack call; the
 * View.OnClickListener onClick here has an empty body, so right-hand buttons wired to this do
 * nothing.
 */
public class WebViewActivity extends AbstractActivity implements View.OnClickListener  ,BaseWebView.OnBackListener {
    private static String TAG = "WebViewActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult also handles 103 separately for
     * the file chooser result.
     */
    private static final int RET_LOGIN = 100;
    private static final int RET_PICTURE = 101;
    private static final int RET_JUMP_NATIVE = 102;
    /**
     * Query key read from the presenter URL in initPanel; the value "1" sets the window's
     * hardware-acceleration flag before the first load.
     */
    public static String HARDWARE_ACCELERATION = "hardwareAcceleration";
    private BaseWebView webView;
    private CommonTitleBar titleBar;
    /**
     * Kept as a field so onKeyDown and dispatchKeyEvent can call onHideCustomView directly to
     * leave full-screen video.
     */
    private WebChromeClient wcclient;
    private Context context;
    private TextView titleBarRightTv;
    private ImageView titleBarRightIv;
    /**
     * Both phone fields are set just before the phone permission request, from goTel, callUp or a
     * tel: link.
     */
    private String phoneNo;
    private String phoneUrl;
    /**
     * Obtained from the web view in initPanel; null until then, which is why onResume checks it.
     */
    private JsCommonProcess jsCommonProcess;
    private WebViewPresenter mPresenter;

    // 全屏视频
    private FrameLayout videoview;
    /**
     * Non-null only while a full-screen custom view (such as video) is shown; both key handlers
     * check it first so Back closes the video before anything else.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;

    /**
     * Set when jumpNative opens a native page; onResume reloads once and clears it so later
     * resumes do not reload.
     */
    private boolean isNeedReload;
    private String lastUrl;//上一次的jsbridge地址，用于拦截重复请求
    /**
     * Takes the data URI of the intent, if any, and resolves it with requestCode -1, so no result
     * is ever requested.
     */
    public static void processSchema(final Context context, final Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                processSchema(context, uri.toString(), -1);
            }
        }
    }

    /**
     * 把url发送到服务端解析，再跳转到对应页面
     *
     * @param context
     * @param url
     * @param requestCode 小于0时不需要返回结果
     */
    public static void processSchema(final Context context, String url, final int requestCode) {
        // Empty or null URLs are dropped without a network call.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is sent as the single "url" entry of the link parameters; the server answers
        // with a page id, a type and a parameter map.
        final C2sSchema schemaReq = new C2sSchema();
        HashMap<String, String> schemaMap = new HashMap<String, String>();
        schemaMap.put("url", url);

        schemaReq.setLinkParams(schemaMap);
        // The callback only acts on a non-null response whose error code is 0 and whose page id is
        // non-empty; any other error code shows the server's message as a toast.
        UmeNetWork.getInstance().post(3).pid(ConstNet.REQUEST_SCHEMA_JUMP).version("1.0").data(schemaReq).request(new UmeJsonCallback<S2cSchema>(false) {
            @Override
            public final void onRequestSuccess(S2cSchema response, boolean fromCache) {
                if (response == null) {
                    return;
                }
                if (response.getErrCode() == 0) {

                    final String newPageId = response.getPageId();
                    if (TextUtils.isEmpty(newPageId)) {
                        return;
                    }
                    Intent intent = new Intent();
                    Map<String, String> map = response.getParams();
                    if (map != null) {
                        // The whole map goes in as JSON under "Parameter" and each entry is also
                        // added as its own string extra, so the target page can read either form.
                        intent.putExtra("Parameter", Convert.toJson(map));
                        for (String key : map.keySet()) {
                            intent.putExtra(key, map.get(key));
                        }
                    }
                    // Type 1 means a native page whose class the router finds from the page id;
                    // any other type builds a web URL from the map. When requestCode is 0 or more,
                    // context must be an Activity or the cast fails.
                    if (response.getType() == 1) {
                        String className = UmeRouter.getInstance().getClassName(newPageId);
                        intent.setClassName(context, className);
                        if (requestCode < 0) {
                            context.startActivity(intent);
                        } else {
                            ((Activity) context).startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // Without a "url" entry in the map, a non-native answer does nothing.
                        if (map != null && map.get("url") != null) {

                            StringBuffer sb = new StringBuffer(map.get("url"));
                            int i = 0;
                            for (String key : map.keySet()) {
                                if (!key.equals("url")) {
                                    if (i == 0) {
                                        sb.append('?');
                                        i++;
                                    } else {
                                        sb.append('&');
                                    }
                                    sb.append(key);
                                    sb.append('=');
                                    sb.append(map.get(key));

                                }
                            }
                            // When the caller is already this screen, the URL loads in place;
                            // otherwise a SINGLE_TOP WebViewActivity starts with the URL under
                            // "url", along with the extras copied earlier.
                            if (context instanceof WebViewActivity) {
                                ((WebViewActivity) context).loadUrl(sb.toString());
                            } else {
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.setClass(context, WebViewActivity.class);
                                intent.putExtra("url", sb.toString());
                                if (requestCode < 0) {
                                    context.startActivity(intent);
                                } else {
                                    ((Activity) context).startActivityForResult(intent, requestCode);
                                }
                            }
                        }
                    }

                } else {
                    UmeSystem.getInstance().showToast(context, response.getErrMsg());
                }
            }
        });
    }

    /**
     * Used by MyHandler, which only holds a weak reference to the activity.
     */
    private WebView getWebView() {
        return webView;
    }

    /**
     * 返回上一页
     */
    @Override
    public void onCallBack(String param, int type) {
        // Only param "0" acts. Type 0 (sent from the back key) goes back in history when possible
        // and otherwise closes; any other type (the title-bar close sends 1) closes at once.
        if ("0".equals(param)){
            if (type == 0) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            } else {
                finish();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When entered from the route-map page, the window is made title-less and full screen;
        // requestWindowFeature must run before setContentView or Android throws.
        if (isFromRouteMap()) {
            //去掉Activity上面的状态栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.ume_webview);
        // Registration is paired with the unregister at the start of onDestroy; the @Subscribe
        // methods and setFullScreen receive events only in between.
        EventBusUtils.register(this);
        // getTemplateParam may already have made the presenter; initPanel below reads its URL,
        // source and title, so it must exist first.
        if (mPresenter == null) {
            mPresenter = new WebViewPresenter(this);
        }
        initPanel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload after returning from a native page opened by jumpNative; a reload failure is
        // logged and ignored.
        if (isNeedReload) {
            try {
                webView.reload();
            } catch (Exception e) {
                UmeLog.getInstance().e(TAG,e);
            }
        }
        isNeedReload = false;
        // Re-applies the page-requested status bar and native back state, which another screen may
        // have changed while this one was hidden.
        if (jsCommonProcess != null) {
            jsCommonProcess.setStatusBar();
            jsCommonProcess.handleNativeBack();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from touching the web view while it is torn down.
        EventBusUtils.unregister(this);
        super.onDestroy();
        // Teardown order: blank page, drop pending photo messages so no upload starts after
        // destroy, detach from the parent, stop loading, disable script, clear, then destroy,
        // swallowing any error from destroy.
        if (webView != null) {
            webView.loadUrl("about:blank");
            handler.removeCallbacksAndMessages(null);
            final ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {
            }
        }
    }

    public boolean loadUrl(String url ) {
        if (!TextUtils.isEmpty(url) && url.startsWith("file:///android_asset/")) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);

        }
        mPresenter.updatePageIdFromUrl(url);
        return Whitelist.loadUrl(context,webView,url);
    }

    /**
     * True only when the previous page id equals the fixed value compared here; a null previous id
     * gives false.
     */
    private boolean isFromRouteMap() {
        boolean fromRoutePage = getPrePageId() != null &&
                getPrePageId().equals("101102");
        return fromRoutePage;
    }

    @Override
    public void onStart() {
        // A presenter flag of "1" forces full screen with the status text hidden, before the
        // status bar is toggled.
        if (mPresenter != null && "1".equals(mPresenter.isFullScreen)) {
            fullScreenParam.setShowStatusMsg(false);
            fullScreenParam.setOpen(true);
        }
        if (fullScreenParam.isOpen()) {
            disableStatusBar();
        } else {
            enableStatusBar();
        }
        // The route-map case forces full screen with no status text whatever the flags say; the
        // final setFullScreen then applies fullScreenParam and copies it into preFullScreenParam.
        if (isFromRouteMap()) {
            disableStatusBar();
            fullScreenParam.setOpen(true);
            fullScreenParam.setShowStatusMsg(false);
        } else if (fullScreenParam.isOpen()) {
            disableStatusBar();
        } else {
            enableStatusBar();
        }
        setFullScreen(fullScreenParam);

        super.onStart();

    }

    /**
     * Builds the whole page: title bar, web view settings, chrome and page clients, bridge
     * listeners, then the first load. Finally it binds the video container, the title and the
     * optional change-number button.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initPanel() {
        titleBar = (CommonTitleBar) findViewById(R.id.common_toolbar);
        titleBarRightTv = titleBar.findViewById(R.id.titlebar_tv_right);//更换号码
        titleBarRightIv = titleBar.findViewById(R.id.titlebar_iv_right);
        titleBar.setReturn(true);
        titleBar.setLogoVisible(false);
        titleBar.setLeftReturnImageResource(R.drawable.icon_close_black);
        titleBar.setReturnOrRefreshClick(onTitleBarLectClickListener);

        // Route-map entry hides the title bar and locks the screen to landscape.
        if (isFromRouteMap()) {
            titleBar.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        webbar = findViewById(R.id.web_progressBar);
        webView = findViewById(R.id.webview_sina);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes CallBack's @JavascriptInterface methods to page script as the global object
        // "androidcallback".
        webView.addJavascriptInterface(new CallBack(), "androidcallback");
        wcclient = new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                System.out.println(message);
                result.cancel();
                return false;
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                new AlertDialog.Builder(WebViewActivity.this).setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        }).setCancelable(false).create().show();
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                if (TextUtils.isEmpty(message) || !message.contains("jsInterface")) {
                    return false;
                }
                // The text is parsed as JSON into a function name and an argument array. The
                // handler's boolean is sent back as the prompt's return value, "true" or "false".
                // A parse failure or an unknown name cancels the prompt, and returning true marks
                // it handled.
                JSParamInf jsParam = Convert.fromJson(message, JSParamInf.class);
                if (jsParam != null) {
                    //登录
                    if (jsParam.getFunc().equals("goLogin")) {
                        if (goLogin()) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                    } else if (jsParam.getFunc().equals("goTel") && jsParam.getArgs().length > 0) {
                        if (goTel(jsParam.getArgs()[0])) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                    } else if (jsParam.getFunc().equals("shareString")) {
                        if (shareString(jsParam.getArgs()[0])) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                    } else if (jsParam.getFunc().equals("shareFlag")) {
                        if (shareFlag(jsParam.getArgs()[0])) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                    } else if (jsParam.getFunc().equals("exchangeRecord")) {
                        //兑换记录
                        if (exchangeRecord(jsParam.getArgs()[0])) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                    } else if (jsParam.getFunc().equals("shareIcon")) {
                        if (shareIcon(jsParam.getArgs()[0])) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                    } else if (jsParam.getFunc().equals("shareTitle")) {
                        if (shareTitle(jsParam.getArgs()[0])) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                        //分享链接的访问地址
                    } else if (jsParam.getFunc().equals("shareUrl")) {
                        if (shareUrl(jsParam.getArgs()[0])) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                    } else if (jsParam.getFunc().equals("callUp")) {
                        if (callUp(jsParam.getArgs()[0], jsParam.getArgs()[1])) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                    } else if (jsParam.getFunc().equals("waterhidden")) {
                        if (waterMark(jsParam.getArgs()[0])) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                    } else if (jsParam.getFunc().equals("img")) {
                        if (shareImageCode(jsParam.getArgs()[0])) {
                            result.confirm("true");
                        } else {
                            result.confirm("false");
                        }
                    } else {
                        result.cancel();
                    }
                } else {
                    result.cancel();
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title) && !title.contains("/")) {
                    titleBar.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webbar.setProgress(newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                webView.setVisibility(View.GONE);
                setFullScreen(new W2cFullScreen(true, false, 0, true));
                // Only one custom view is kept; a second request is told it was hidden at once.
                if (xCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The view and its callback are stored so onHideCustomView and the key handlers
                // can undo this later.
                videoview.addView(view);
                xCustomView = view;
                xCustomViewCallback = callback;
                videoview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                if (xCustomView == null) {
                    return;
                }
                // Restores the setting saved when the video opened and goes back to portrait, then
                // removes the view and tells WebView it is hidden.
                setFullScreen(preFullScreenParam);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                xCustomView.setVisibility(View.GONE);
                videoview.removeView(xCustomView);
                xCustomView = null;
                videoview.setVisibility(View.GONE);
                xCustomViewCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);

            }

            @Override
            public boolean onShowFileChooser(final WebView mWebView,
                                             final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
                fileChooseType = 1;
                fileChooser.setUriValueCallbacksAboveL(filePathCallback);
                fileChooser.getPhotoByInput();
                return true;
            }

            // Single-Uri variant, handled the same way as onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                fileChooseType = 1;
                fileChooser.setUriValueCallbacks(uploadMsg);
                fileChooser.getPhotoByInput();
            }

        };


        webView.setWebChromeClient(wcclient);
        // Initial scale 1 together with wide-viewport mode lets the page's viewport and zoom
        // decide the layout scale.
        webView.setInitialScale(1);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        // File access is turned off here, but it is turned on again after the cache setup below;
        // the two cross-origin file flags stay off unless loadUrl sees an asset URL.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // The app marker and the version from UmeSystem are appended to the default user agent, so
        // page servers can tell this host apart.
        String ua = webView.getSettings().getUserAgentString();
        if (!TextUtils.isEmpty(ua)) {
            webView.getSettings().setUserAgentString(ua + ";NorsaBex " + UmeSystem.getInstance().getVersion());
        }
        // The client is built on the bridge view, so bridge URLs still reach BridgeWebViewClient
        // when shouldOverrideUrlLoading does not block them.
        webView.setWebViewClient(new WebViewClientC(webView));

        // Downloads are not handled in the WebView; the URL goes to whatever app handles
        // ACTION_VIEW, and startActivity throws if none does.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 调起系统浏览器
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
         /*
        开启本地DOM存储
         */
        webView.getSettings().setDomStorageEnabled(true);
        /*
        设置缓存大小，8M
         */
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // The application cache is kept in the storage manager's default directory.
        String appCacheDir = UmeStorageManager.getInstance().getDefaultDir();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        // The "no_cache" extra turns off caching for this page and leaves the application cache
        // off; otherwise the cache mode is left at its default and the application cache is
        // enabled.
        if (getIntent().getBooleanExtra("no_cache", false)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {

            //启用应用缓存
            webView.getSettings().setAppCacheEnabled(true);
        }

        // Session parameters from the presenter must be set before jsCommonProcess is fetched and
        // before the first load.
        webView.setSessionParams(mPresenter.sessionParams);
        jsCommonProcess = webView.getJsCommonProcessInstance();
        jsCommonProcess.setOnTitleStyleChangeListener(new JsCommonProcess.OnTitleStyleChangeListener() {
            @Override
            public void onStyleChange(W2cChangeTitle w2cChangeTitle) {
                if (w2cChangeTitle != null) {
                    if (!TextUtils.isEmpty(w2cChangeTitle.getBackgroundColor()) && w2cChangeTitle.getBackgroundColor()
                            .startsWith("#")) {
                        int color = ColorUtil.parseColor(w2cChangeTitle.getBackgroundColor());
                        titleBar.setTitleBarBackgroundColor(color);
                        titleBar.setLeftReturnBgColor(color);
                        if (w2cChangeTitle.getTopColor() == 1) {
                            StatusBarUtil.setColor(WebViewActivity.this, color, 0, 2);
                        } else if (w2cChangeTitle.getTopColor() == 0) {
                            StatusBarUtil.setColor(WebViewActivity.this, color, 0, 1);
                        }
                    }
                    if (!TextUtils.isEmpty(w2cChangeTitle.getTitleWordColor()) && w2cChangeTitle.getTitleWordColor()
                            .startsWith("#")) {
                        int color = ColorUtil.parseColor(w2cChangeTitle.getTitleWordColor());
                        titleBar.setTitleTextColor(color);
                    }
                    if (w2cChangeTitle.getBtnColor() == 1) {
                        titleBar.setLeftReturnImageResource(R.drawable.icon_close_black);
                    } else {
                        titleBar.setLeftReturnImageResource(R.drawable.icon_close_white);
                    }
                }
            }

            @Override
            public void onTopRightBtnChange(final TopRightBtnData topRightBtnData, Object msg) {
                if (topRightBtnData.isShow()) {
                    if(!TextUtils.isEmpty(topRightBtnData.getUrl())){
                        titleBar.setWebRightIcon(topRightBtnData.getUrl());
                        jsCommonProcess.sendtopRightBtnMsg(msg);
                        titleBar.setRightIvClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.callHandler(topRightBtnData.getCallbackFunc(), "", new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                            }
                        });
                    }else if(!TextUtils.isEmpty(topRightBtnData.getTitle())){
                        titleBar.setWebRightText(topRightBtnData.getTitle());
                        jsCommonProcess.sendtopRightBtnMsg(msg);
                        if (!TextUtils.isEmpty(topRightBtnData.getTitleColor())) {
                            titleBar.setTitleBarRightTvColor(topRightBtnData.getTitleColor());
                        }
                        titleBar.setRightTextClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.callHandler(topRightBtnData.getCallbackFunc(), "", new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                            }
                        });
                    }else {
                        titleBar.setWebRightIcon(R.drawable.webview_three_dot,R.color.white);
                        jsCommonProcess.sendtopRightBtnMsg(msg);
                        titleBar.setRightIvClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.callHandler(topRightBtnData.getCallbackFunc(), "", new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                            }
                        });
                    }
                } else {
                    titleBar.setWebTopRightGone();
                    jsCommonProcess.sendtopRightBtnMsg(msg);
                }
            }

            @Override
            public void onTopRightBtnExpand(final W2cTopRightBtn w2c, Object msg) {
                try{
                    jsCommonProcess.sendtopRightBtnMsg(msg);
                    titleBar.setTopRightBtnGone();
                    if(w2c.isShow()){
                        List<String> icons = w2c.getUrl();
                        List<String> titles = w2c.getTitle();
                        List<String> titleColors = w2c.getTitleColor();
                        //（1）判断图标
                        if(icons!= null && !icons.isEmpty()){
                            titleBar.setIvRightFirstFromJs(icons.get(0), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.callHandler(w2c.getCallbackFunc().get(0),"",null);
                                }
                            });
                            // A second button appears only when exactly two icons are given; any
                            // extra entries are ignored. callbackFunc indexes 0 and 1 must line up
                            // with the buttons.
                            if((icons.size() == 2)){
                                titleBar.setIvRightSecondFromJs(icons.get(1), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        webView.callHandler(w2c.getCallbackFunc().get(1),"",null);
                                    }
                                });
                            }
                        }else{
                            //（2）图标数据为空判断是否有文字
                            if(titles!= null && !titles.isEmpty()){
                                // The first color goes to the first title; the second is used only
                                // when exactly two colors are given, and otherwise the call gets
                                // null.
                                String color1 = null;
                                String color2 = null;
                                //判断文字颜色
                                if(titleColors != null && !titleColors.isEmpty()){
                                    color1 = titleColors.get(0);
                                    if(titleColors.size()==2){
                                        color2 = titleColors.get(1);
                                    }
                                }
                                titleBar.setTvRightFromJs(titles.get(0), color1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        webView.callHandler(w2c.getCallbackFunc().get(0),"",null);
                                    }
                                });
                                if(titles.size() == 2){
                                    titleBar.setTvRightSecondFromJs(titles.get(1), color2,new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            webView.callHandler(w2c.getCallbackFunc().get(1),"",null);
                                        }
                                    });
                                }
                            }else{
                                //（3）icon和文字都不存在  使用之前默认样式
                                titleBar.setWebRightIcon(R.drawable.webview_three_dot,R.color.white);
                                // With neither icons nor titles, the default icon calls the first
                                // callback, so callbackFunc must still have an entry at index 0.
                                titleBar.setRightIvClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        webView.callHandler(w2c.getCallbackFunc().get(0),"",null);
                                    }
                                });
                            }
                        }
                    }else{
                        titleBar.setTopRightBtnGone();
                    }
                }catch (Exception e) {
                    titleBar.setTopRightBtnGone();
                    jsCommonProcess.sendTopRightBtnFail(msg);
                }
            }
        });
        jsCommonProcess.setOnWebViewServiceChangeListener(new JsCommonProcess.onWebViewServiceChangeListener() {
            @Override
            public void onProcessServiceName(String[] services) {
                // Sets isOnBackCall when the page registers "onBack". Since onPageStarted and
                // onPageFinished both clear the flag, it holds only until the next load event.
                if (services == null) {
                    return;
                }
                for (int i = 0; i < services.length; i++) {
                    if ("onBack".equals(services[i])) {
                        isOnBackCall = true;
                        return;
                    }
                }
            }
        });

        // Mixed-content mode exists only from API 21; compatibility mode lets the engine decide
        // which insecure sub-resources an HTTPS page may load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Source 1 loads through Whitelist directly: urlType 1 as a GET, and urlType 2 as a POST
        // whose body is the base64-decoded urlParams; any other urlType loads nothing. Other
        // sources go through this class's loadUrl, which also updates the page id and asset file
        // access.
        if (1 == mPresenter.source) {
            if (mPresenter.urlType == 1) {
                Whitelist.loadUrl(getApplicationContext(),webView, mPresenter.url);
            } else if (mPresenter.urlType == 2) {
                Whitelist.postUrl(getApplicationContext(),webView, mPresenter.url, EncodeUtils.base64Decode(mPresenter.urlParams));
            }

        } else {
            String hardwareAcceleration = processAttributeFromURL(mPresenter.url, HARDWARE_ACCELERATION);
            if ("1".equals(hardwareAcceleration)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            loadUrl(mPresenter.url);
        }

        // Set only after the first load; dialogs, toasts and the photo upload handler read this
        // field.
        context = this;

        videoview = (FrameLayout) findViewById(R.id.video_view);

        if (!TextUtils.isEmpty(mPresenter.title)) {
            titleBar.setTitle(mPresenter.title);
        }

        // When the presenter asks for it, the right text button reads "change number", the right
        // icon is hidden, and an analytics event is recorded through UmeCountlyHelper.
        if (mPresenter.needShowChangePhoneDialog()) {
            titleBarRightTv.setVisibility(View.VISIBLE);
            titleBarRightTv.setText("更换号码");
            titleBarRightTv.setOnClickListener(this);
            titleBarRightIv.setVisibility(View.GONE);
            UmeCountlyHelper.getInstance().recordEventToCountly("关联账号页面", "进入");
        }


    }

    /**
     * True while the page has registered "onBack"; the back key and the title-bar close button
     * then ask the page through sendOnBack instead of acting themselves.
     */
    private boolean isOnBackCall;
    private InputMethodManager inputMethodManager;
    /**
     * When the keyboard is up and hiding it succeeds, this tap only hides it and a second tap
     * closes the page. With no view or no active input method, the page closes at once.
     */
    private void finishPage(View self) {
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            if (self != null) {
                if (inputMethodManager.hideSoftInputFromWindow(self.getWindowToken(), 0)) {
                    return;
                }
            }
        }
        finish();
    }

    /**
     * Close button of the title bar: it asks the page with type 1 when the page handles back,
     * otherwise it runs finishPage.
     */
    View.OnClickListener onTitleBarLectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isOnBackCall) {
                webView.sendOnBack("close",1,WebViewActivity.this);
            } else {
                finishPage(v);
            }
        }
    };

    @Override
    public void getTemplateParam() {
        super.getTemplateParam();
        if (mPresenter == null) {
            mPresenter = new WebViewPresenter(this);
        }
        mPresenter.initParamsFormJson(jsonStr);
    }

    @Override
    public String getPageId() {
        return "200200";
    }

    @Override
    public boolean skipCloseProgress() {
        return true;
    }

    @Override
    public boolean onBack() {
        if (mPresenter != null) {
            mPresenter.refreshServiceList();
        }
        return super.onBack();
    }

    @Override
    public void onClick(View v) {
        // 标题栏右侧按钮的点击在这里不做处理
    }


    /**
     * 返回按钮调用
     *
     * @param KeyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // Handles the key-down half of Back. An open custom view is closed. When the page handles
        // back, backFlag is set or there is history, the event goes to the base class and
        // dispatchKeyEvent acts on key-up. Example: backFlag 0, no onBack and no history, so the
        // page is blanked and closed on key-down.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            if (xCustomView == null) {
                if (isOnBackCall || backFlag != 0 || webView.canGoBack()) {
                    return super.onKeyDown(KeyCode, event);
                }
                webView.loadUrl("about:blank");
                finish();
                return true;
            }
            wcclient.onHideCustomView();
            return true;

        }
        return super.onKeyDown(KeyCode, event);
    }

    /**
     * "1" shows the share icon; any other value makes it INVISIBLE, which keeps its layout space.
     */
    protected boolean shareFlag(String shareFlag) {
        if ("1".equals(shareFlag)) {
            titleBarRightIv.setVisibility(View.VISIBLE);
            titleBar.setRightIcon(R.drawable.share_icon, R.drawable.home_title_bg_selector);
            titleBarRightIv.setOnClickListener(this);
        } else {
            titleBarRightIv.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * "1" shows a "gift record" text button that opens the exchange list screen by class name; any
     * other value hides it.
     */
    protected boolean exchangeRecord(String param) {
        if ("1".equals(param)) {
            titleBarRightTv.setVisibility(View.VISIBLE);
            titleBarRightTv.setText("礼品记录");
            titleBarRightTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(WebViewActivity.this, "com.norsabex.android.msky.skypeas.SkypeasExchangeListActivity");
                    startActivity(intent);
                }
            });
        } else {
            titleBarRightTv.setVisibility(View.INVISIBLE);
        }

        return true;
    }

    /**
     * The share setters below only store what the page sent and always return true.
     */
    protected boolean shareString(String param) {
        sharestring = param;
        return true;
    }

    /**
     * The value is URL-decoded as UTF-8, so "a%20b" becomes "a b". A malformed escape throws
     * IllegalArgumentException, which is not caught here.
     */
    protected boolean shareUrl(String param) {
        try {
            shareUrl = URLDecoder.decode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }

    protected boolean waterMark(String param) {
        waterHidden = param;
        return true;
    }

    protected boolean shareIcon(String param) {
        shareiconURL = param;
        return true;
    }

    protected boolean shareTitle(String param) {
        sharetitle = param;
        return true;
    }

    protected boolean shareImageCode(String param) {
        shareImageCode = param;
        return true;
    }

    /**
     * Returns true as soon as the dialog shows; the number is stored and the permission requested
     * only if the user taps call.
     */
    private boolean goTel(String param) {

        new AlertDialog.Builder(context).setTitle(R.string.dialog_call).setMessage(param)
                .setPositiveButton(R.string.dialog_call, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        phoneUrl = "tel:" + param;
                        phoneNo = param;
                        UmeRxPermissionUtil.requestPhonePermission(WebViewActivity.this, param);
                    }
                }).setNegativeButton(R.string.dialog_cancel, null).create().show();
        return true;
    }

    /**
     * With a number, the right icon becomes a phone icon whose tap shows a confirm dialog (msg, or
     * the default text when msg is empty) before the permission request. With no number, the icon
     * is made INVISIBLE.
     */
    protected boolean callUp(final String param, final String msg) {
        if (!TextUtils.isEmpty(param)) {
            titleBar.setRightIcon(R.drawable.service_phonecall_icon, R.drawable.home_title_bg_selector);
            titleBarRightIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmeDialogUtil.getInstance().showMaterialDialog(WebViewActivity.this, null, TextUtils.isEmpty(msg) ? getString(R.string
                            .dialog_call_confirm) : msg, getString(R.string.dialog_call), getString(R.string
                            .dialog_cancel), new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            phoneUrl = "tel:" + param;
                            phoneNo = param;
                            UmeRxPermissionUtil.requestPhonePermission(WebViewActivity.this, param);
                        }
                    }, null);
                }
            });
        } else {
            titleBarRightIv.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * When logged out, opens the login screen for RET_LOGIN and onActivityResult tells the page
     * later. When logged in with a session id, the page's loginSussecc gets the id at once.
     */
    private boolean goLogin() {
        if (UmeSystem.getInstance().isNotLogin()) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.norsabex.android.msky.user.login.LoginActivity");
            intent.putExtra("fromActivity", "Web");
            startActivityForResult(intent, RET_LOGIN);
            return true;
        }
        if (webView != null && !TextUtils.isEmpty(UmeSystem.getInstance().getSid())) {
            webView.loadUrl("javascript:loginSussecc('" + UmeSystem.getInstance().getSid() + "')");
        }
        return true;
    }

    /**
     * 获取外部缓存目录路径
     *
     * @return path
     */
    private static String getDefaultPath() {
        // The returned directory has "temp.jpg" and "temp1.jpg" appended directly, with no
        // separator added.
        return UmeStorageManager.getInstance().getDefaultDir(UmeStorageManager.Dir.ExternalCache);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.handleResult(requestCode, resultCode, data);

        // After login the page gets the session id twice, first through loginSussecc and then
        // through getshareinfo.
        if (resultCode == RESULT_OK && RET_LOGIN == requestCode) {
            if (webView != null && !TextUtils.isEmpty(UmeSystem.getInstance().getSid())) {
                webView.loadUrl("javascript:loginSussecc('" + UmeSystem.getInstance().getSid() + "')");
            }

            if (webView != null && !TextUtils.isEmpty(UmeSystem.getInstance().getSid())) {
                webView.loadUrl("javascript:getshareinfo('" + UmeSystem.getInstance().getSid() + "')");
            }

        } else if (resultCode == RESULT_OK && RET_PICTURE == requestCode) {
            // takePhoto deletes temp.jpg first, so its presence means the camera wrote it;
            // otherwise the chosen gallery item is resolved from data by PhotoPathThread.
            final File tempFile = new File(getDefaultPath() + "temp.jpg");
            if (tempFile.exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        File file1 = new File(getDefaultPath() + "temp1.jpg");
                        String path = file1.getAbsolutePath();


                        // Resizing runs off the main thread, passing 480, 320 and quality 95; the
                        // new file's path then goes to handler, which starts the upload on the
                        // main thread.
                        WeexCameraUtil.resizePicture(tempFile.getAbsolutePath(), path, 480f, 320f, 95);
                        Message message = handler.obtainMessage();
                        message.obj = path;
                        message.sendToTarget();
                    }
                }).start();

            } else {
                PhotoPathThread thread = new PhotoPathThread(data, WebViewActivity.this, handler);
                thread.start();
            }
        } else if (resultCode == RESULT_OK && RET_JUMP_NATIVE == requestCode) {
            // A pending nextUrl wins over callback. A URL containing "QRID=" is resolved by the
            // server again; any other opens a new WebViewActivity with that URL and closes this
            // one.
            if (!TextUtils.isEmpty(nextUrl)) {
                if(nextUrl.contains("QRID=")){
                    processSchema(WebViewActivity.this,nextUrl,RET_JUMP_NATIVE);
                    return;
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("url", nextUrl);
                UmeRouter.getInstance().from(this).setIntentValueMap(map).setIntentFlag(Intent.FLAG_ACTIVITY_SINGLE_TOP).openFromClassName("com.norsabex.sdk.weex.webview.WebViewActivity");
                nextUrl = null;
                finish();
                return;
            }
            // Otherwise a callback URL from jumpNative is loaded once and cleared.
            if (!TextUtils.isEmpty(callback)) {
                String webUrl = callback;
                callback = null;
                webView.loadUrl(webUrl);
                return;
            }
        } else if (requestCode == 103) {
            // 文件选择的结果
            if (resultCode == Activity.RESULT_OK) {
                // Code 103 is handled whatever the result; anything but OK cancels, so the page's
                // pending chooser callback is still answered.
                fileChooser.handleResult(data);
            } else {
                fileChooser.cancel();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the web view can finish permission requests it started itself.
        webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 上传照片的请求参数
     *
     * @return
     */
    private Map<String, String> initParam() {
        // Form fields sent with each photo upload; only one fixed entry is set.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("rpid", "1701191");
        return paramsMap;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && xCustomView != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                wcclient.onHideCustomView();
            }
            return true;
        }
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (isOnBackCall) {
                if (webView.canGoBack()) {
                    webView.sendOnBack("goBack",0,this);
                } else {
                    webView.sendOnBack("close",0,this);
                }
                return true;
            }
            if (backFlag == 1) {
                finish();
                return true;
            } else if (backFlag == 2) {
                webView.loadUrl("javascript:comeBack()");
                return true;
            } else {
                // backFlag 0 or 3 (from backStack) falls here: go back in history, or fall through
                // to the base dispatch when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 0 until page script calls backNative (1), backH5 (2) or backStack (3); page loads don't
     * reset it.
     */
    private int backFlag;
    /**
     * Page URL from jumpNative to load after the native page returns OK, used only when nextUrl is
     * empty.
     */
    String callback;

    /**
     * Methods called from page script as androidcallback.*; WebView runs these on its own
     * background thread, not the UI thread.
     */
    public class CallBack {

        /**
         * Refreshes the presenter's service list before closing; finishWebView closes without that
         * step.
         */
        @JavascriptInterface
        public void closeWebView() {
            if (mPresenter != null) {
                mPresenter.refreshServiceList();
            }
            finish();
        }

        @JavascriptInterface
        public void finishWebView() {
            finish();
        }

        @JavascriptInterface
        public void jumpNative(String param) {
            H5Parameter h5Parameter = Convert.fromJson(param, H5Parameter.class);
            if(h5Parameter == null){
                return;
            }
            String pageid =  h5Parameter.getPageId();
            if (TextUtils.isEmpty(pageid)) {
                return;
            }
            String params =  h5Parameter
                    .getParams();
            nextUrl = h5Parameter.getNextUrl();
            callback = h5Parameter.getCallback();

            String className = UmeRouter.getInstance().getClassName(pageid);
            if (TextUtils.isEmpty(className)) {
                return;
            }
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("params", params);
            intent.putExtra("Parameter", params);
            intent.setClassName(WebViewActivity.this.context, className);
            startActivityForResult(intent, RET_JUMP_NATIVE);
            isNeedReload = true;
        }

        @JavascriptInterface
        public void refreshData() {
        }

        /**
         * 获取照片
         */
        @JavascriptInterface
        public void getPhoto() {
            // Type 0 marks a photo request from script rather than from a file input.
            fileChooseType = 0;
            getPhotoByJs();
        }

        /**
         * 跳转凭证列表页面
         */
        @JavascriptInterface
        public void gotoCredentials() {
            Intent intent = new Intent();
            intent.setClassName(WebViewActivity.this, "com.norsabex.android.msky.user.account.AccountListActivity");
            startActivity(intent);
        }

        /**
         * 领取奖励跳转
         *
         * @param type        为0或1时进入兑换确认页，否则进入兑换详情页
         * @param orderNumber 礼品订单id
         */
        @JavascriptInterface
        public void getAward(String type, String orderNumber) {

            // Type "0" or "1" opens the confirm page and any other value opens the details page.
            // type must be non-null, and orderNumber must parse as a long or Long.valueOf throws.
            Intent intent = new Intent();
            if (type.equals("0") || type.equals("1")) {
                intent.setClassName(WebViewActivity.this, "com.norsabex.android.msky.skypeas.SkypeasExchangeInfoConfirmActivity");
            } else {
                intent.setClassName(WebViewActivity.this, "com.norsabex.android.msky.skypeas.SkypeasExchangeDetailsActivityNew");
            }
            Bundle bundle = new Bundle();
            bundle.putLong("orderid", Long.valueOf(orderNumber));
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @JavascriptInterface
        public void backNative() {
            backFlag = 1;
        }

        @JavascriptInterface
        public void backH5() {
            backFlag = 2;
        }

        @JavascriptInterface
        public void backStack() {
            backFlag = 3;
        }

        @JavascriptInterface
        public void shareImage(String code) {
            final String shareImageCode = code;
            // The field is written on the UI thread, where the prompt path also writes it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebViewActivity.this.shareImageCode = shareImageCode;
                    } catch (Exception e) {

                        UmeLog.getInstance().e(TAG,e);
                    }
                }
            });
        }

    }


    /**
     * Decides per URL whether to dial, mail, hand off to a payment app, block, open a PDF
     * externally or let the bridge handle the load.
     */
    public class WebViewClientC extends BridgeWebViewClient {

        public WebViewClientC(BridgeWebView bridgeWebView) {
            super(bridgeWebView);

        }

        /**
         * Parses an intent: URI and clears component and selector, so it resolves only by its
         * action, data and the BROWSABLE category. The page gets 1 when some activity matches and
         * 0 when none does, and the launch is tried anyway. Any exception is logged and reported
         * as 0.
         */
        private void startAlipayActivity(String uri) {
            try {
                Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                List<ResolveInfo> plugs = UmeSystem.getInstance().getApp().getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (plugs != null && plugs.size() > 0) {
                    WebViewActivity.this.webView.sendJumpStatus(1);
                } else {
                    WebViewActivity.this.webView.sendJumpStatus(0);
                }
                startActivity(intent);
            } catch (Exception ex) {
                UmeLog.getInstance().e(TAG,ex);
                WebViewActivity.this.webView.sendJumpStatus(0);
            }
        }

        /**
         * config is a ';'-separated list of URL prefixes, and empty entries are skipped. Example:
         * config "x-pay:;;y-pay:" and url "y-pay:abc" match the third entry and return true. An
         * empty config or URL gives false.
         */
        private boolean inPayWhitelist(String url, String config) {
            if (TextUtils.isEmpty(config) || TextUtils.isEmpty(url)) {
                return false;
            }
            String[] keys = config.split(";");
            if (keys == null) {
                return false;
            }
            for (String key : keys) {
                if (!TextUtils.isEmpty(key) && url.startsWith(key)) {
                    return true;
                }
            }
            return false;
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The prefix list is read from preferences on every navigation, so changes apply
            // without rebuilding the client.
            String config = UmePreferenceData.getInstance().getMQCString("payWhiteList", "");

            // The order of checks matters: tel:, mailto: and payment prefixes are handled before
            // the Whitelist check, so they bypass it. A URL that fails Whitelist gets a toast and
            // is blocked before the PDF test.
            if (url.startsWith("tel:")) {
                WebViewActivity.this.phoneUrl = url;
                phoneNo = phoneUrl.substring(4);
                UmeDialogUtil.getInstance().showMaterialDialog(WebViewActivity.this, null, WebViewActivity.this.getString(R.string.dialog_call_confirm),
                        WebViewActivity.this.getString(R.string.dialog_call), WebViewActivity.this.getString(R.string.dialog_cancel), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                UmeRxPermissionUtil.requestPhonePermission(WebViewActivity.this, phoneNo);
                            }
                        }, null);
                return true;
            } else if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (inPayWhitelist(url, config)) {
                startAlipayActivity(url);
                return true;
            } else   if (!Whitelist.isValid(url)) {
                UmeSystem.getInstance().showToast(context,Whitelist.TOAST_STR);
                return true;
            } else if (url.endsWith(".pdf")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {
                boolean load = true;
                UmeLog.getInstance().i(TAG, "shouldOverrideUrlLoading:" + url);
                if (url.startsWith("yy://")) {
                    int index = url.indexOf("callbackId");
                    if (index > 0) {//有callbackid的调用版本 才判断是否装载请求
                        String oldUrl = url.substring(0, index);
                        if (url.equals(lastUrl)) {
                            load = false;
                            UmeLog.getInstance().i(TAG, "shouldOverrideUrlLoading:" + url);
                        }
                        // Updated only for bridge URLs with callbackId, so other navigations in
                        // between don't reset the repeat check.
                        lastUrl = url;
                    }
                }
                if (load) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    UmeLog.getInstance().i(TAG, "Block:" + url);
                    return true;
                }
            }
        }

        // 开始加载时显示进度条
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new load clears the page's onBack registration until the page registers it
            // again.
            UmeLog.getInstance().i(TAG, "onPageStarted:" + url);
            isOnBackCall = false;
            super.onPageStarted(view, url, favicon);
            webbar.setVisibility(View.VISIBLE);
        }

        // 加载结束时隐藏进度条
        @Override
        public void onPageFinished(WebView view, String url) {
            // Also clears isOnBackCall, so a registration made before the page finished loading is
            // lost.
            UmeLog.getInstance().i(TAG, "onPageFinished:" + url);
            isOnBackCall = false;
            super.onPageFinished(view, url);
            webbar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * Needs camera and both storage permissions together; if any is refused, a settings dialog is
     * shown and no picture flow starts.
     */
    private void getPhotoByJs() {
        UmeRxPermissionUtil.request(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE}, new UmeRxPermissionUtil.Callback() {

            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    takePhoto();
                } else {
                    UmeRxPermissionUtil.showPermissionDialog(context, "请到设置中为航旅纵横开启相机和存储权限");
                }
            }
        });
    }

    /**
     * One chooser offers the gallery (GET_CONTENT for images) plus the camera as an extra initial
     * intent. The camera writes to temp.jpg through the FileProvider authority package name +
     * ".fileprovider", which must match a provider declared in the manifest.
     */
    private void takePhoto() {
        String path = getDefaultPath() + "temp.jpg";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        takePictureIntent.putExtra("noFaceDetection", true);

        Intent chooserIntent = Intent.createChooser(photoPickerIntent, null);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePictureIntent});
        startActivityForResult(chooserIntent, RET_PICTURE);
    }


    /**
     * Holds the activity weakly, so a late upload result neither keeps a closed screen alive nor
     * touches it. It closes the progress dialog and reports to the page's callback().
     */
    static class MyHandler extends Handler {
        private WeakReference<WebViewActivity> reference;

        private MyHandler(WebViewActivity activity) {
            reference = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference == null || reference.get() == null) {
                return;
            }
            WebView webView = reference.get().getWebView();
            UmeSysProgress.getInstance().closeProgress();
            switch (msg.what) {
                // On success the "data" JSON is parsed and the stored image name is passed quoted
                // to callback(); all three failure codes call callback(-1).
                case UploadPhotoTask.UPLOAD_PHOTO_SUCCESS: {
                    Bundle bundle = msg.getData();
                    String data = bundle.getString("data");
                    S2cUpload s2cUpload = Convert.fromJson(data, S2cUpload.class);
                    if (s2cUpload != null) {
                        webView.loadUrl("javascript:callback('" + s2cUpload.getOriginalImageName() + "')");
                    }
                    break;
                }
                case UploadPhotoTask.UPLOAD_PHOTO_FAIL:
                case UploadPhotoTask.UPLOAD_PHOTO_FAIL2:
                case UploadPhotoTask.UPLOAD_PHOTO_FAIL3: {
                    webView.loadUrl("javascript:callback(" + -1 + ")");
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Created during construction with this; it receives UploadPhotoTask results.
     */
    private MyHandler uploadHandler = new MyHandler(this);

    /**
     * Receives a local file path in msg.obj from the resize thread or PhotoPathThread. It shows
     * progress and starts the upload on the main thread, with results going to uploadHandler.
     * onDestroy clears its pending messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            UmeSysProgress.getInstance().showProgress(context, new Handler());
            UploadPhotoTask uploadPhotoTask = new UploadPhotoTask(HttpConstants.UPLOAD_PHOTO, new File((String) msg.obj),
                    initParam(), WebViewActivity.this, uploadHandler);
            uploadPhotoTask.start();
            return false;
        }
    });


    /**
     * Uses the default EventBus thread mode, so it runs on the posting thread; status 1 calls the
     * page's confirmOrder().
     */
    @Subscribe
    public void onEventMainThread(CommonPayEvent.CommonPayGetOrderStatus getOrderStatus) {
        if (getOrderStatus != null) {
            if (getOrderStatus.getStatus() == 1) {
                webView.loadUrl("javascript:confirmOrder()");
            }
        }
    }

    @Subscribe
    public void onEventMainThread(JsBridgeEvent.OnRefresh onRefresh) {
        if (onRefresh != null) {
            webView.reload();
        }
    }

    @Subscribe
    public void onEventMainThread(JsBridgeEvent.JumpNativeRefresh jumpNativeRefresh) {
        if (jumpNativeRefresh != null) {

            loadUrl(jumpNativeRefresh.getUrl());
        }
    }

    private int fileChooseType;
    /**
     * Created during construction with this; it keeps the page's chooser callback until
     * onActivityResult answers it.
     */
    private WebViewFileChooser fileChooser = new WebViewFileChooser(this);
    private ProgressBar webbar;
    String waterHidden;
    private String shareiconURL;
    String sharestring;
    private String sharetitle;
    private String shareImageCode;
    String shareUrl;
    String nextUrl;

    @Override
    public void onBackPressed() {

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    public static Map getParameters() {
        return new HashMap();
    }

    /**
     * 从url地址中解析参数
     *
     * @param url
     * @param param
     */
    private String processAttributeFromURL(String url, String param) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            String[] params = url.split("&");
            for (String attStr : params) {
                int i = attStr.indexOf('=');
                if (attStr.contains(param) && i > 0 && i < attStr.length()) {
                    return attStr.substring(i + 1);
                }
            }
        } catch (Exception ex) {
            UmeLog.getInstance().e("WebViewActivity - processAttributeFromURL", ex);
        }
        return "";
    }

    /**
     * The setting in force now; setFullScreen replaces it.
     */
    private W2cFullScreen fullScreenParam = W2cFullScreen.create();
    /**
     * The setting in force before the last setFullScreen call; onHideCustomView restores it when
     * video full screen ends.
     */
    private W2cFullScreen preFullScreenParam = W2cFullScreen.create();

    /**
     * Also an EventBus subscriber on the main thread. Only parameters whose from is 0 or -1 are
     * applied; others return before any state changes. The current setting is copied to
     * preFullScreenParam before being replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setFullScreen(W2cFullScreen w2cFullScreen) {
        if (w2cFullScreen.getFrom() != 0 && w2cFullScreen.getFrom() != -1) {
            return;
        }
        UmeLog.getInstance().d(TAG, "full screen parameter is " + w2cFullScreen.toString());
        if (fullScreenParam != null) {
            preFullScreenParam = fullScreenParam.copy();
        } else {
            preFullScreenParam = W2cFullScreen.create();
        }
        fullScreenParam = w2cFullScreen;

        if (w2cFullScreen != null) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.reset();
            // Open hides the title bar and lays content under a transparent status bar, padded by
            // top_view; closed shows the title bar and leaves full-screen layout.
            if (w2cFullScreen.isOpen()) {
                titleBar.setVisibility(View.GONE);
                immersionBar.titleBar(R.id.top_view).fullScreen(true).transparentStatusBar();
            } else {
                titleBar.setVisibility(View.VISIBLE);
                immersionBar.titleBar((View) null).removeSupportAllView().fullScreen(false);
            }
            // set status bar text color
            if (w2cFullScreen.getStatusMsgColor() == 0) {
                immersionBar.statusBarDarkFont(false);
            } else {
                immersionBar.statusBarDarkFont(true);
                immersionBar.getBarParams().statusBarColor = ContextCompat.getColor(this, R.color.white);
            }
            if (w2cFullScreen.isHideBar()) {
                immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
            }
            immersionBar.transparentNavigationBar();
            immersionBar.init();

            // Showing or hiding the status bar comes after init so that ImmersionBar's setup
            // doesn't undo it.
            if (w2cFullScreen.isShowStatusMsg()) {
                ImmersionBar.showStatusBar(getWindow());
            } else {
                ImmersionBar.hideStatusBar(getWindow());
            }
        }

    }
}
