// Stand-in for JsBridge (com.github.lzyzsd:JsBridge, not served): a WebView whose page calls named native handlers and is called back.
// Page -> native: the page loads "yy://return/_fetchQueue/" + URL-encoded JSON array of
// {"handlerName","data","callbackId"} (a call) or {"responseId","responseData"} (an answer to callHandler).
// Native -> page: "javascript:WebViewJavascriptBridge._handleMessageFromNative(<JSON string literal>);" holding
// {"responseId","responseData"} (an answer) or {"handlerName","data","callbackId"} (callHandler).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEMA = "yy://";
    static final String RETURN_DATA = "yy://return/_fetchQueue/";
    private static final String TO_PAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative(%s);";
    private static final String FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler handlerName; its answer reaches responseCallback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        try {
            JSONObject message = new JSONObject();
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            sendToPage(message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void flushMessageQueue() {
        loadUrl(FETCH_QUEUE);
    }

    /**
     * Runs the messages the page handed over: answers go to the waiting callHandler callbacks,
     * calls go to the registered handler, whose answer is sent back under the call's callbackId.
     * A call to a name with no handler gets no answer.
     */
    void handlerReturnData(String url) {
        String json = Uri.decode(url.substring(RETURN_DATA.length()));
        try {
            JSONArray messages = new JSONArray(json);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                String responseId = message.optString("responseId", null);
                if (responseId != null) {
                    CallBackFunction callback = responseCallbacks.remove(responseId);
                    if (callback != null) {
                        callback.onCallBack(message.optString("responseData", null));
                    }
                    continue;
                }
                final String callbackId = message.optString("callbackId", null);
                BridgeHandler handler = handlers.get(message.optString("handlerName"));
                if (handler != null) {
                    handler.handler(message.optString("data", null), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            if (callbackId == null) {
                                return;
                            }
                            try {
                                JSONObject response = new JSONObject();
                                response.put("responseId", callbackId);
                                response.put("responseData", data);
                                sendToPage(response);
                            } catch (JSONException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // not bridge messages: nothing to run
        }
    }

    private void sendToPage(JSONObject message) {
        loadUrl(String.format(TO_PAGE, JSONObject.quote(message.toString())));
    }
}
