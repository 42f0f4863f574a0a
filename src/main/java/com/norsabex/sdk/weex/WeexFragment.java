/*
 * Hosts a Weex page inside a fragment, showing a pulsing three-dot loading view until the page is
 * ready. The fragment arguments carry the page JSON and two layout flags. onCreateView reads them,
 * registers with the host activity's lifecycle, and builds a WeexCheckManager with this fragment
 * as its listener. The manager reports back through onGetWeexParams, onViewCreated, checkSuccess
 * and downGrade. Fragment lifecycle, activity results, permission results and back presses are
 * forwarded to the manager. destroy can run from onDestroyView, onDetach and the activity's
 * ON_DESTROY. It nulls the manager, so calls after the first skip every manager call.
 */
package com.norsabex.sdk.weex;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.norsabex.sdk.common.base.fragment.HomeLazyFragment;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.router.UmeRouter;
import com.norsabex.sdk.common.storage.UmePreferenceData;
import com.norsabex.sdk.common.util.ActivityStackManager;
import com.norsabex.sdk.common.util.UmeCountlyHelper;
import com.norsabex.sdk.common.weex.entity.CheckWeexParam;

import java.util.ArrayList;
import java.util.List;

public class WeexFragment extends HomeLazyFragment implements LifecycleObserver, WeexCheckManager.OnWeexCheckListener {

    private final String TAG = WeexFragment.class.getSimpleName();

    private View viewLoading;
    private String mJsonStr;
    private TextView tvWeexServiceName;
    private View viewFirst, viewSecond, viewThird;
    private FrameLayout flWeex;
    private WeexCheckManager weexCheckManager;
    private boolean mWrapContent;
    /**
     * Keeps each started alpha animator so clearAnimator can cancel the infinite loops;
     * View.clearAnimation alone does not stop an ObjectAnimator.
     */
    private final List<ObjectAnimator> objectAnimators = new ArrayList<>();
    /**
     * When true, every onVisible call reloads mJsonStr through reLoad before telling the manager
     * the view appeared.
     */
    private boolean autoReload;

    /**
     * Shortcut that defaults autoReload to true, so a fragment built this way reloads each time it
     * becomes visible.
     */
    public static WeexFragment newInstance(String jsonStr, boolean wrapContent) {
        return newInstance(jsonStr, wrapContent, true);
    }

    public static WeexFragment newInstance(String jsonStr, boolean wrapContent, boolean autoReload) {
        WeexFragment fragment = new WeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        bundle.putBoolean("wrapContent", wrapContent);
        bundle.putBoolean("autoReload", autoReload);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the layout's root LayoutParams; the view is sized by
        // whatever container later adds it.
        View view = inflater.inflate(R.layout.layout_weex_fragment, null);
        initView(view);
        Bundle b = getArguments();
        if (b != null) {
            mJsonStr = b.getString("jsonStr");
            mWrapContent = b.getBoolean("wrapContent");
            autoReload = b.getBoolean("autoReload");
        }
        // Falls back to the top activity of the stack when the fragment is not yet attached;
        // whichever activity is used must be an AppCompatActivity or this cast throws.
        AppCompatActivity activity = (AppCompatActivity) (getActivity() == null ? ActivityStackManager.getInstance().getTopActivity() : getActivity());
        // 监听 Fragment 所属 Activity 的生命周期回调
        activity.getLifecycle().addObserver(this);
        // The manager must exist before the WeexActivity check below, because onVisible calls into
        // it.
        weexCheckManager = new WeexCheckManager(activity, mJsonStr, false, this);
        // Inside a WeexActivity, onVisible runs at once during view creation; with autoReload on,
        // this loads mJsonStr and marks the page as appeared.
        if (activity instanceof WeexActivity) {
            onVisible();
        }
        return view;
    }

    /**
     * 重新刷新页面
     */
    public void reLoad(String jsonStr) {
        // Stored first so later onVisible reloads with autoReload on use this newer JSON rather
        // than the argument value.
        mJsonStr = jsonStr;
        if (weexCheckManager != null) {
            weexCheckManager.load(jsonStr);
        }
    }

    private void initView(View view) {
        tvWeexServiceName = view.findViewById(R.id.tv_weex_service_name);
        viewFirst = view.findViewById(R.id.view_first);
        viewSecond = view.findViewById(R.id.view_second);
        viewThird = view.findViewById(R.id.view_third);
        flWeex = view.findViewById(R.id.fl_weex);
        viewLoading = view.findViewById(R.id.view_loading);
        // 处理动画
        processAnimator();
        // 显示Loading
        viewLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weexCheckManager != null) {
            weexCheckManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (weexCheckManager != null) {
            weexCheckManager.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (weexCheckManager != null) {
            weexCheckManager.onStop();
        }
    }

    @Override
    public void onViewCreated(View view) {
        // With wrapContent the page view takes its own height under flWeex; otherwise it fills the
        // frame. Width always matches the parent.
        if (mWrapContent) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (flWeex != null) {
            flWeex.addView(view);
        }
    }

    /**
     * 处理动画
     */
    private void processAnimator() {
        // Each dot loops its alpha over 1000 ms from a different start: the first fades 1 to 0.2,
        // the second goes 0.7 to 0.2 to 1, and the third rises 0.2 to 1, so the three pulse out of
        // step.
        startAnimator(viewFirst, 1f, 0.2f);
        startAnimator(viewSecond, 0.7f, 0.2f, 1f);
        startAnimator(viewThird, 0.2f, 1f);
    }

    /**
     * 动画开始
     */
    private void startAnimator(View view, float... floats) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", floats);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        objectAnimators.add(objectAnimator);
    }

    /**
     * 清除动画
     */
    private void clearAnimator() {
        // Returns before initView has bound all three dots; in that case the animator list is left
        // untouched.
        if (viewFirst == null || viewSecond == null || viewThird == null) {
            return;
        }
        viewFirst.clearAnimation();
        viewSecond.clearAnimation();
        viewThird.clearAnimation();
        for (ObjectAnimator objectAnimator : objectAnimators) {
            objectAnimator.cancel();
        }
        // Emptying the list makes repeated calls from checkSuccess and the destroy paths cancel
        // nothing twice.
        objectAnimators.clear();
    }

    @Override
    public void onGetWeexParams(CheckWeexParam checkWeexParam) {
        if (tvWeexServiceName != null) {
            tvWeexServiceName.setText(checkWeexParam.getServiceName());
        }
    }

    @Override
    public void checkSuccess() {
        // 去除动画
        clearAnimator();
        // 隐藏Loading
        if (viewLoading != null) {
            viewLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void downGrade(String key, String degradeUrl) {
        // Acts only when hosted by a WeexActivity; in any other host the downgrade is ignored.
        if (getActivity() instanceof WeexActivity) {
            //降级埋点
            UmeCountlyHelper.getInstance().recordEventWithTag("Weex资源出错统计", "代码出错降级到H5"
                    , WXCountlyHelper.getWeexUploadParam());

            // Returns early only when both the URL and the key are empty.
            if (TextUtils.isEmpty(degradeUrl) && TextUtils.isEmpty(key)) {
                return;
            }
            // 清空该Key
            UmePreferenceData.getInstance().putMQCString(key, "");
            // Passes the fallback URL and the saved session params as a JSON parameter to route
            // "200200", then closes the Weex activity.
            UmeRouter.getInstance().from(this)
                    .setParameter(String.format("{\"url\":\"%s\",\"sessionParams\":\"%s\"}", degradeUrl, UmePreferenceData.getInstance().getMQCString("WEEX_SESSION_PARAMS", "")))
                    .open("200200");
            getActivity().finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (weexCheckManager != null) {
            weexCheckManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (weexCheckManager != null) {
            weexCheckManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns the manager's answer, or false once destroy has released the manager.
     */
    public boolean onBack(boolean fromPressBack) {
        if (weexCheckManager != null) {
            return weexCheckManager.onBack(fromPressBack);
        }
        return false;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (autoReload) {
            reLoad(mJsonStr);
        }
        if (weexCheckManager != null) {
            weexCheckManager.onViewAppear();
        }
        UmeLog.getInstance().d(TAG, "onVisible.....");
    }

    @Override
    public void onInVisible() {
        super.onInVisible();
        if (weexCheckManager != null) {
            weexCheckManager.onViewDisappear();
        }
        UmeLog.getInstance().d(TAG, "onInVisible.....");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        destroy();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        destroy();
    }

    /**
     * Runs up to three times per fragment. Nulling the manager and clearing the animator list keep
     * the later runs from repeating onDestroy.
     */
    private void destroy() {
        clearAnimator();
        EventBusUtils.unregister(this);
        if (weexCheckManager != null) {
            weexCheckManager.onDestroy();
            weexCheckManager = null;
        }
    }
}
