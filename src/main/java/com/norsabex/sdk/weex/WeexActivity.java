/*
 * Hosts one WeexFragment and controls full-screen and status-bar display through ImmersionBar,
 * both when the activity starts and when W2cFullScreen events arrive on the EventBus. It registers
 * on the bus in onCreate and unregisters in onDestroy, so the subscriber methods only receive
 * events between those two calls. The current and previous W2cFullScreen settings are both kept,
 * so a RecoverPreScreenEvent can reapply the earlier state. Back presses, activity results and
 * permission results are passed on to the fragment, and every path that finishes the activity
 * posts a TicketRefreshEvent.
 */
package com.norsabex.sdk.weex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.base.entity.W2cFullScreen;
import com.norsabex.sdk.common.base.event.CloseWeexEvent;
import com.norsabex.sdk.common.base.event.RecoverPreScreenEvent;
import com.norsabex.sdk.common.base.event.TicketRefreshEvent;
import com.norsabex.sdk.common.base.event.UnRegisterHomePageEvent;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.util.ActivityStackManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeexActivity extends AbstractActivity {

    private final String TAG = WeexActivity.class.getSimpleName();
    /**
     * Created in onCreate; the null checks in the forwarding methods guard against calls that
     * arrive before that.
     */
    private WeexFragment weexFragment;
    /**
     * Settings currently applied; setFullScreen replaces this with each event it accepts.
     */
    private W2cFullScreen fullScreenParam = W2cFullScreen.create();
    /**
     * Settings in force before the last accepted call to setFullScreen, restored by
     * recoverPreScreenEvent.
     */
    private W2cFullScreen preFullScreenParam = W2cFullScreen.create();
    /**
     * Passed unchanged to the fragment's onBack; nothing in this class sets it.
     */
    public boolean isOnBackCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_weex_activity);
        // From here until onDestroy, the subscriber methods below receive matching events.
        EventBusUtils.register(this);
        weexFragment = WeexFragment.newInstance(jsonStr, false, false);
        // The fragment is added to the fl_weex container under the tag "weexFragment".
        getSupportFragmentManager().beginTransaction().add(R.id.fl_weex, weexFragment, "weexFragment").show(weexFragment).commit();
    }

    @Override
    public void onStart() {
        // Reapplies the current settings each time the activity becomes visible; when accepted,
        // this also overwrites preFullScreenParam with a copy of the same settings.
        setFullScreen(fullScreenParam);
        // Chooses between the inherited status-bar helpers depending on whether full screen is
        // open.
        if (fullScreenParam.isOpen()) {
            disableStatusBar();
        } else {
            enableStatusBar();
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weexFragment != null) {
            weexFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (weexFragment != null) {
            weexFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onBack() {
        // The fragment gets the back press first; if it returns true, the press is consumed and
        // the default handling is skipped.
        if (weexFragment != null && weexFragment.onBack(isOnBackCall)) {
            return true;
        }

        return super.onBack();
    }

    /**
     * Runs on the main thread because it changes the window; onStart and recoverPreScreenEvent
     * also call it directly.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void setFullScreen(W2cFullScreen newFullScreenParam) {
        int from = newFullScreenParam.getFrom();
        // Only from values 1 and -1 are handled; any other value returns without changing
        // anything.
        if (from != 1 && from != -1) {
            return;
        }
        UmeLog.getInstance().d(TAG, "full screen parameter is " + newFullScreenParam.toString());
        // setFullScreen是EventBus订阅事件,不是当前activity则返回
        if (this != ActivityStackManager.getInstance().getTopActivity()) {
            return;
        }
        // The outgoing settings are saved as the previous state, or defaults if there are none,
        // before the new ones replace them.
        preFullScreenParam = fullScreenParam != null ? fullScreenParam.copy() : W2cFullScreen.create();
        fullScreenParam = newFullScreenParam;
        if (fullScreenParam != null) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            // Resetting clears the builder options from the previous call, so each call starts
            // from defaults.
            immersionBar.reset();
            if (fullScreenParam.isOpen()) {
                // When open, top_view is treated as the title bar and content draws under a
                // transparent status bar; otherwise the title-bar view is removed.
                immersionBar.titleBar(R.id.top_view).fullScreen(true).transparentStatusBar();
            } else {
                immersionBar.titleBar((View) null).removeSupportAllView().fullScreen(false);
            }
            // A status message colour of 0 selects light status-bar text; any other value selects
            // dark text.
            if (fullScreenParam.getStatusMsgColor() == 0) {
                immersionBar.statusBarDarkFont(false);
            } else {
                immersionBar.statusBarDarkFont(true);
            }

            if (fullScreenParam.isHideBar()) {
                immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
            }
            immersionBar.transparentNavigationBar();
            immersionBar.init();

            // Runs after init, so this show or hide acts on the window after the builder settings
            // have been applied.
            if (fullScreenParam.isShowStatusMsg()) {
                ImmersionBar.showStatusBar(this.getWindow());
            } else {
                ImmersionBar.hideStatusBar(this.getWindow());
            }
        }
    }

    /**
     * 从别的页面返回主页面要强制恢复主页面
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void recoverPreScreenEvent(RecoverPreScreenEvent event) {
        setFullScreen(preFullScreenParam);
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void recoverPreScreenEvent(UnRegisterHomePageEvent event) {
        // Although it has the same name as the method above, EventBus dispatches by parameter
        // type, so this one handles only UnRegisterHomePageEvent.
        this.finish();
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void close(CloseWeexEvent event) {
        UmeLog.getInstance().i(TAG, "close weex");
        WeexActivity.this.finish();
    }


    @Override
    public void finish() {
        // Posted in the finish override, so the close and unregister handlers also send the
        // refresh event.
        EventBusUtils.post(new TicketRefreshEvent());
        super.finish();
    }

    @Override
    public String getPageId() {
        return "200201";
    }
}
