/*
 * Hosts a Weex page inside an Android activity. onCreate builds a WXSDKInstance and registers a
 * local broadcast receiver, and the lifecycle, permission and activity-result callbacks are
 * forwarded to that instance. renderPage renders mUrl into mContainer, and the view the instance
 * creates replaces the container's children, so the container must be set and the URL stored
 * through setUrl or loadUrl before rendering. Debug refresh and framework reload broadcasts go
 * through two listeners, which by default rebuild the instance and render again. Sticky EventBus
 * subscribers pass a device token and authorization results to the page as global events, and open
 * a scheme URI in another activity.
 */
package com.tallevia.ias.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tallevia.ias.app.common.entity.AuthReturnParam;
import com.tallevia.ias.app.common.entity.JumpParam;
import com.tallevia.ias.app.common.event.WeexTokenEvent;
import com.tallevia.ias.app.common.util.CommonUtils;
import com.tallevia.ias.app.common.util.DeviceTokenTools;
import com.norsabex.sdk.common.base.AbstractActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;
import org.greenrobot.eventbus.Subscribe;

public abstract class AbsWeexActivity extends AbstractActivity implements IWXRenderListener {
    private static final String TAG = "AbsWeexActivity";
    /**
     * Passed to renderByUrl as the page name; it stays "AbsWeexActivity" until setPageName changes
     * it.
     */
    private String mPageName = TAG;
    protected WXSDKInstance mInstance;
    /**
     * container must be set before rendering, otherwise renderPageByURL throws
     */
    protected ViewGroup mContainer;
    /**
     * Only isLocalPage reads this; while it is null the page counts as local.
     */
    protected Uri mUri;
    protected Boolean isLocalUrl = false;
    /**
     * The URL that renderPage renders; it is null until setUrl or loadUrl stores one.
     */
    private String mUrl;
    /**
     * Both listeners get a default from registerBroadcastReceiver when null and are cleared by
     * unregisterBroadcastReceiver; DefaultBroadcastReceiver reads them at the moment a broadcast
     * arrives.
     */
    private WxReloadListener mReloadListener;
    private WxRefreshListener mRefreshListener;
    /**
     * Whatever value is here when onCreate runs is the receiver that gets registered; null there
     * means a DefaultBroadcastReceiver is created instead.
     */
    protected BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: mInstance is null until createWeexInstance assigns it, and the next
        // line dereferences it.
        createWeexInstance();
        mInstance.onActivityCreate();
        // A null filter means only the debug refresh and js_framework_reload actions are listened
        // for; this call also installs the default reload and refresh listeners.
        registerBroadcastReceiver(mBroadcastReceiver, null);
    }

    protected final ViewGroup getContainer() {
        return this.mContainer;
    }

    protected final void setContainer(ViewGroup container) {
        this.mContainer = container;
    }

    protected void destoryWeexInstance() {
        // Detaches this activity as render listener before destroying, then clears the field so
        // the lifecycle forwarders skip the old instance.
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    protected void createWeexInstance() {
        // Any current instance is destroyed first, so each call leaves exactly one live instance
        // with this activity as its render listener; onCreate and both default listeners rely on
        // this.
        destoryWeexInstance();
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
    }

    /**
     * Render page by URL
     *
     * @param url weex page url address
     */
    protected void renderPageByURL(final String url) {
        renderPageByURL(url, null);
    }

    /**
     * Once the engine reports initialized, renders url at the display's width and height with
     * APPEND_ASYNC, also passing it under "bundleUrl"; until then the call reposts itself every
     * 1000 ms, repeating until the engine is ready.
     */
    protected void renderPageByURL(final String url, final String jsonInitData) {
        if (WXSDKEngine.isInitialized()) {
            // The container is checked only on this branch, so it can still be set while the call
            // is waiting for the engine.
            CommonUtils.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
            Map<String, Object> options = new HashMap<>();
            options.put("bundleUrl", url);
            mInstance.renderByUrl(getPageName(), url, options, jsonInitData,
                CommonUtils.getDisplayWidth(this),
                CommonUtils.getDisplayHeight(this),
                WXRenderStrategy.APPEND_ASYNC
            );
        } else {
            // engine not ready yet, retry later
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    renderPageByURL(url, jsonInitData);
                }
            }, 1000);
        }
    }

    public String getPageName() {
        return mPageName;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The instance sees the permission result before the superclass does; onActivityResult
        // below keeps the same order.
        if (mInstance != null) {
            mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The instance is told the activity is going away but is not destroyed or cleared here;
        // unregistering the receiver also drops both listeners.
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        unregisterBroadcastReceiver();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Replaces any earlier content with the new root view; with no container the view is not
        // attached anywhere.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    /**
     * This and the next two render callbacks are empty; subclasses override the ones they need.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    /**
     * Hook run by renderPage before renderPageByURL; when the engine is not ready the render is
     * only scheduled, so postRenderPage runs before the page is actually rendered.
     */
    protected void preRenderPage() {

    }

    protected void postRenderPage() {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    /**
     * 检测权限，已授权时执行回调，否则申请权限
     *
     * @param requestCode     权限申请的请求码
     * @param permission      要检测的权限
     * @param successCallback 已授权时执行
     */
    public void runWithPermissionsCheck(int requestCode, String permission, Runnable successCallback) {
        // When a rationale should be shown, only a toast appears: nothing is requested and
        // successCallback does not run. A requested permission's result arrives in
        // onRequestPermissionsResult, which does not run the callback either.
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                //Show an explanation to the user
                Toast.makeText(this, "please give me the permission", Toast.LENGTH_SHORT).show();

            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else if (successCallback != null) {
            successCallback.run();
        }
    }

    public void setReloadListener(WxReloadListener reloadListener) {
        mReloadListener = reloadListener;
    }

    public void registerBroadcastReceiver(BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        // The caller's filter is changed in place, since both actions are always added to it;
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        mBroadcastReceiver = broadcastReceiver != null ? broadcastReceiver : new DefaultBroadcastReceiver();//默认处理方式
        if (filter == null) {
            filter = new IntentFilter();
        }
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        filter.addAction("js_framework_reload");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver,
            filter);
        // Defaults are installed only when no listener is set, so one set earlier is kept; each
        // default rebuilds the instance and renders mUrl again.
        if (mReloadListener == null) {
            setReloadListener(new WxReloadListener() {
                @Override
                public void onReload() {
                    createWeexInstance();
                    renderPage();
                }
            });
        }
        if (mRefreshListener == null) {
            setRefreshListener(new WxRefreshListener() {
                @Override
                public void onRefresh() {
                    createWeexInstance();
                    renderPage();
                }
            });
        }
    }

    public void unregisterBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        setReloadListener(null);
        setRefreshListener(null);
    }

    public void setRefreshListener(WxRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * The URL is stored first because renderPage reads mUrl instead of taking a parameter.
     */
    public void loadUrl(String url) {
        setUrl(url);
        renderPage();
    }

    protected void renderPage() {
        preRenderPage();
        renderPageByURL(mUrl);
        postRenderPage();
    }

    protected boolean isLocalPage() {
        boolean isLocal = true;
        if (mUri != null) {
            String scheme = mUri.getScheme();
            if (mUri.isHierarchical()) {
                if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                    isLocal = false;
                }
            }
        }
        return isLocal;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    /**
     * 广播处理
     */
    public class DefaultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matching by action string routes a debug refresh to mRefreshListener and
            // js_framework_reload to mReloadListener; a missing listener means the broadcast is
            // ignored.
            if (WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            } else if ("js_framework_reload".equals(intent.getAction())) {
                if (mReloadListener != null) {
                    mReloadListener.onReload();
                }
            }
        }
    }

    public interface WxRefreshListener {
        void onRefresh();
    }

    public interface WxReloadListener {
        void onReload();
    }

    /**
     * Sticky: an event posted before this object subscribes is still delivered on registration.
     * The token is read from DeviceTokenTools, not from the event.
     */
    @Subscribe(sticky = true)
    public void updateWeexToken(WeexTokenEvent event) {
        uploadToke2Weex(DeviceTokenTools.getDeviceToken());
    }

    @Subscribe(sticky = true)
    public void authorizeWeex(JumpParam param) {
        try {
            // Opens the scheme URI in whatever activity handles it, in a new task; any failure,
            // such as a null scheme or no matching activity, is printed and swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setData(Uri.parse(param.getScheme()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true)
    public void schemeReturne(AuthReturnParam param) {
        try {
            // Without an instance the result is dropped; otherwise the page receives a
            // "receiveNotice" event with status, auth_code, authSuccessScopes and statusDesc.
            if (mInstance != null) {
                Map<String, Object> params = new HashMap();
                params.put("status", param.getStatusCode());
                params.put("auth_code", param.getAuth_code());
                params.put("authSuccessScopes", param.getAuthSuccessScopeList());
                params.put("statusDesc", param.getStatusDesc());
                mInstance.fireGlobalEventCallback("receiveNotice", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadToke2Weex(String token) {
        // Fires "receiveToken" with the token and the device brand; nothing is sent or queued
        // while mInstance is null.
        if (mInstance != null) {
            Map<String, Object> params = new HashMap();
            params.put("token", token);
            params.put("manufacturer", Build.BRAND);//手机品牌
            mInstance.fireGlobalEventCallback("receiveToken", params);
        }
    }
}
