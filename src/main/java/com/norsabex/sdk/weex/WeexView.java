/*
 * Shows a Weex page inside a FrameLayout. The WeexCheckManager and the view it produced are cached
 * in WeexCommonBinder under the key weexId, groupId and jsonStr. loadData reuses a cached manager
 * and view pair when both exist. Otherwise it builds and caches a new manager, and onViewCreated
 * later caches and adds the view. The host activity's resume, pause, stop and destroy events are
 * looked up by the current key and forwarded to the cached manager. The params, success and
 * downgrade callbacks do nothing here.
 */
package com.norsabex.sdk.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.weex.entity.CheckWeexParam;

/**
 * WEEX视图<br>
 * 按weexId、groupId缓存WeexCheckManager与渲染出的View，重复加载时直接复用。
 */

public class WeexView extends FrameLayout implements LifecycleObserver, WeexCheckManager.OnWeexCheckListener {

    private static final String TAG = WeexView.class.getSimpleName();
    private AppCompatActivity mActivity;
    private String jsonStr;
    /**
     * Key parts used before any loadData call; loadData replaces them.
     */
    private String weexId = "default";
    private String groupId = "";

    /********************************************************** 构造方法 ********************************************************/
    public WeexView(@NonNull Context context) {
        super(context);
        init();
    }

    public WeexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /********************************************************** 构造方法 ********************************************************/
    /**
     * 初始化
     */
    private void init() {
        // The view's context must be an AppCompatActivity, since both the lifecycle observer and
        // the new managers need one; any other context makes this cast throw.
        mActivity = (AppCompatActivity) getContext();
        // 监听所属 Activity 的生命周期回调
        mActivity.getLifecycle().addObserver(this);
    }

    /********************************************************** 加载数据 ********************************************************/
    /**
     *
     * @param jsonStr       JSON字符串
     * @param weexId        weex唯一标识
     * @param groupId       weex组标识
     */
    public void loadData(String jsonStr,String weexId, String groupId){
        // A null weexId leaves the previous key and JSON in place and loads nothing.
        if (weexId==null){
            return;
        }
        this.groupId = groupId;
        this.weexId = weexId;
        this.jsonStr = jsonStr;
        // 如果存在WEEX，则直接使用
        WeexCheckManager weexCheckManager = WeexCommonBinder.getWeexCheckManager(weexId,groupId,jsonStr);
        View weexView = WeexCommonBinder.getWeexView(weexId,groupId,jsonStr);
        // Reuse needs both a manager and a view under the key; a manager alone is treated as
        // incomplete and replaced below.
        if (weexCheckManager != null && weexView != null){
            weexCheckManager.load(jsonStr);
            removeAllViews();
            // The cached view may still sit inside another WeexView or parent; Android rejects
            // adding a view that already has a parent, so it is detached first.
            ViewParent parent = weexView.getParent();
            if (parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(weexView);
            }
            addView(weexView);
        } else {
            if (weexCheckManager != null){
                weexCheckManager.onDestroy();
            }
            // This view is passed as the listener, and the new manager is cached at once under the
            // current key, so the lifecycle methods can find it.
            weexCheckManager = new WeexCheckManager(mActivity,true,jsonStr,true,this);
            WeexCommonBinder.putWeexCheckManager(weexId,groupId,jsonStr,weexCheckManager);
            // Old content is removed, so the layout stays empty until onViewCreated supplies the
            // new view.
            removeAllViews();
        }
    }

    @Override
    public void onViewCreated(View view) {
        UmeLog.getInstance().d(TAG,"onViewCreated");
        // Cached before it is attached, so a later loadData with the same key takes the reuse
        // path.
        WeexCommonBinder.putWeexView(weexId,groupId,jsonStr,view);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        removeAllViews();
        addView(view);
    }

    /********************************************************** 生命周期 ********************************************************/
    /**
     * 页面resume
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        UmeLog.getInstance().d(TAG, "onResume()");
        // Each lifecycle method looks the manager up by the current key, so after loadData
        // switches keys, only the newest manager receives events.
        WeexCheckManager weexCheckManager = WeexCommonBinder.getWeexCheckManager(weexId,groupId,jsonStr);
        if (weexCheckManager != null) {
            weexCheckManager.onResume();
        }
    }

    /**
     * 页面pause
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        UmeLog.getInstance().d(TAG, "onPause()");
        WeexCheckManager weexCheckManager = WeexCommonBinder.getWeexCheckManager(weexId,groupId,jsonStr);
        if (weexCheckManager != null) {
            weexCheckManager.onPause();
        }
    }

    /**
     * 页面stop
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {
        UmeLog.getInstance().d(TAG, "onStop()");
        WeexCheckManager weexCheckManager = WeexCommonBinder.getWeexCheckManager(weexId,groupId,jsonStr);
        if (weexCheckManager != null) {
            weexCheckManager.onStop();
        }
    }

    /**
     * 页面destroy
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        UmeLog.getInstance().d(TAG, "onDestroy()");
        WeexCheckManager weexCheckManager = WeexCommonBinder.getWeexCheckManager(weexId,groupId,jsonStr);
        if (weexCheckManager != null) {
            weexCheckManager.onDestroy();
        }
    }
    /********************************************************** 生命周期 ********************************************************/

    @Override
    public void onGetWeexParams(CheckWeexParam checkWeexParam) {
    }

    @Override
    public void checkSuccess() {
    }

    @Override
    public void downGrade(String weexKey, String h5Url) {
    }
}
