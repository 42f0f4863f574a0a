/*
 * Renders the Weex "web" tag with an Android WebView that runs JavaScript and keeps link
 * navigation inside itself. The src property loads a URL after the Weex instance rewrites it, and
 * setAction then steers the same view by action name. Both do nothing while the host view does not
 * exist yet.
 */
package com.norsabex.sdk.weex.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * Weex "web" component: a WebView showing src; the "webview" module drives it by action name.
 */
@Component(lazyload = false)
public class MyWXWeb extends WXComponent<WebView> {

    public MyWXWeb(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected WebView initComponentHostView(Context context) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes clicked links load in this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        // An empty src, or a host view that is not created yet, is simply ignored; nothing is
        // queued to load later.
        if (TextUtils.isEmpty(url) || getHostView() == null) {
            return;
        }
        // rewriteUri lets the instance turn a relative or custom src into a full URL, with "web"
        // naming the kind of resource.
        Uri uri = getInstance().rewriteUri(Uri.parse(url), "web");
        getHostView().loadUrl(uri.toString());
    }

    /**
     * goBack, goForward, reload, or postMessage (message handed to the page as a "message" event).
     */
    public void setAction(String action, Object message) {
        WebView webView = getHostView();
        if (webView == null) {
            return;
        }
        // An unknown action falls to default and does nothing. A null action throws
        // NullPointerException from the string switch.
        switch (action) {
            case "goBack":
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case "goForward":
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case "reload":
                webView.reload();
                break;
            case "postMessage":
                // JSON.toJSONString turns the message into a JS literal used as data: the string
                // hi becomes "hi" and a map becomes an object. The page receives it through a
                // 'message' listener on document.
                webView.evaluateJavascript("(function () {document.dispatchEvent(new MessageEvent('message', {data: "
                        + JSON.toJSONString(message) + "}));}())", null);
                break;
            default:
                break;
        }
    }
}
