/*
 * Opens a Weex page and listens on the event bus while the activity is alive. onCreate takes the
 * URL from the intent's data, or falls back to the bundled launch page. It names the page from the
 * "from" extra, or from the page id, and then loads it. Back goes first to the page, then to the
 * Weex instance, then to the base class. Bus events from the page change the system bars or open
 * the identity agreement screen.
 */
package com.tallevia.ias.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.norsabex.sdk.common.base.entity.W2cFullScreen;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.tallevia.ias.app.common.event.FaceDetectEvent;
import com.tallevia.ias.app.eid.EIDAuthProtocolActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts a Weex page: the intent's data URI, or the launch bundle when the intent has none.
 */
public class WXPageActivity extends AbsWeexActivity {
    /**
     * Set by the page (h5Service "onBack"): Back is then handed to the page as "globalOnBack".
     */
    public boolean isOnBackCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpage);
        setContainer(findViewById(R.id.container));
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers only run while
        // this activity exists.
        EventBusUtils.register(this);
        mUri = getIntent().getData();
        String from = getIntent().getStringExtra("from");
        String url = mUri != null ? mUri.toString() : getString(R.string.launch_bundle_url);
        isLocalUrl = isLocalPage();
        // With no "from" extra, the page name falls back to "200100".
        setPageName(TextUtils.isEmpty(from) ? getPageId() : from);
        loadUrl(url);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean onBack() {
        // Once the page has taken over Back, the event is fired and returning true keeps the
        // activity open.
        if (isOnBackCall && mInstance != null) {
            mInstance.fireGlobalEventCallback("globalOnBack", null);
            return true;
        }
        // Otherwise the Weex instance may consume Back itself; only when it declines does the base
        // class handle it.
        if (mInstance != null && mInstance.onBackPressed()) {
            return true;
        }
        return super.onBack();
    }

    @Override
    public String getPageId() {
        return "200100";
    }

    /**
     * The page asks for full screen (setFullscreen).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setFullScreen(W2cFullScreen param) {
        // Any non-zero getStatusMsgColor gives dark status-bar text; zero gives light text.
        ImmersionBar immersionBar = ImmersionBar.with(this).statusBarDarkFont(param.getStatusMsgColor() != 0);
        // Open draws the page under a transparent status bar. Closed makes the content fit below
        // the system bars again.
        if (param.isOpen()) {
            immersionBar.transparentStatusBar().fitsSystemWindows(false);
        } else {
            immersionBar.fitsSystemWindows(true);
        }
        if (param.isHideBar()) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        }
        // The builder settings take effect here. The status bar is then shown or hidden directly
        // on the window, separately from the builder.
        immersionBar.init();
        if (param.isShowStatusMsg()) {
            ImmersionBar.showStatusBar(getWindow());
        } else {
            ImmersionBar.hideStatusBar(getWindow());
        }
    }

    /**
     * The page starts the identity check (jumpNative 111008): the agreement screen comes first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startFaceDetect(FaceDetectEvent event) {
        startActivity(new Intent(this, EIDAuthProtocolActivity.class));
    }
}
