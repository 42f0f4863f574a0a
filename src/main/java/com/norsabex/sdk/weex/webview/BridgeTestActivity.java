/*
 * Test screen that shows a BaseWebView inside a common title bar and loads a bundled HTML page
 * from the app's assets, hiding the layout's close, return and refresh buttons. Activity results
 * are forwarded to the web view so that requests it started can complete.
 */
package com.norsabex.sdk.weex.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.base.view.CommonTitleBar;
import com.norsabex.sdk.weex.R;

public class BridgeTestActivity extends AbstractActivity {

    private BaseWebView webView;
    private CommonTitleBar titleBar;
    private ImageView titleBarReturnIv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_test);
        webView=findViewById(R.id.wv_base);
        titleBar=findViewById(R.id.common_toolbar);
        titleBar.setTitle("哈哈哈");
        titleBar.setReturn(true);
        titleBar.setLogoVisible(false);
        // The return icon is part of the title bar's own layout, so it is looked up on titleBar
        // rather than on the activity.
        titleBarReturnIv =  (ImageView) titleBar.findViewById(R.id.titlebar_iv_return);
        titleBarReturnIv.setImageResource(R.drawable.actionbar_cancel_selector);

        webView.loadUrl("file:///android_asset/demo1.html");

        Button btnClose = (Button) findView(R.id.btn_close);
        Button btnReturn = (Button) findView(R.id.btn_return);
        Button btnRefresh = (Button) findView(R.id.btn_refresh);
        btnClose.setVisibility(View.GONE);
        btnReturn.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, is handed to the web view after the superclass
        // has seen it.
        webView.handleResult(requestCode, resultCode, data);
    }
    @Override
    public String getPageId() {
        return null;
    }
}
