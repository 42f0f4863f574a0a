/*
 * Defers building a fragment's real view until the fragment is first marked visible through
 * setUserVisibleHint, and shows a loading layout in the meantime. When lazy loading is on and the
 * fragment is not yet visible, onCreateView installs a FrameLayout holding the loading view. A
 * later visible hint calls onCreateViewLazy, and the setContentView calls it makes are redirected
 * into that FrameLayout. isInit records that the real view was built and gates the lazy lifecycle
 * callbacks, while isStart keeps onFragmentStartLazy and onFragmentStopLazy paired across
 * visibility changes and onStart/onStop. The adapter field backs a lookup of a group's position by
 * its style.
 */
package com.norsabex.sdk.common.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norsabex.sdk.common.R;
import com.norsabex.sdk.common.base.entity.cardsbean.Group;
import com.norsabex.sdk.common.base.multitype.UmeMultiTypeAdapter;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;

import java.util.List;

public class HomeLazyFragment extends BaseFragment {
    /**
     * Argument key read in onCreateView; when the key is absent, lazy loading stays on.
     */
    public static final String FRAGMENT_LAZY_LOAD = "isFragmentLazyLoad";

    private static final String TAG = "HomeLazyFragment";

    //视图是否已经初始化
    private boolean isInit = false;

    //这是懒加载的开关
    private boolean isLazyLoad = true;

    //用来控制fragment是否启动或者停止
    private boolean isStart = false;

    /**
     * Placeholder created only in the not-yet-visible lazy branch; both setContentView overrides
     * compare the current view against it by reference to decide whether to fill it or replace the
     * view.
     */
    private FrameLayout contentLayout;

    /**
     * Created with each instance; this class reads it only in getItemPositionByGroupStyle.
     */
    protected UmeMultiTypeAdapter multiTypeAdapter = new UmeMultiTypeAdapter();

    //记录savedInstanceState，供懒加载创建视图时使用
    private Bundle savedInstanceState;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        //通过传递bundle记录是否支持懒加载
        Bundle args = getArguments();
        if (args != null) {
            isLazyLoad = args.getBoolean(FRAGMENT_LAZY_LOAD, isLazyLoad);
        }
        if (isLazyLoad) {
            // A fragment that is already visible when its view is created builds the real view at
            // once; isInit then stops setUserVisibleHint from building it a second time.
            if (getUserVisibleHint() && !isInit) {
                this.savedInstanceState = savedInstanceState;
                onCreateViewLazy(savedInstanceState);
                isInit = true;
                UmeLog.getInstance().i(TAG, "lazy load ,create view");
            } else {
                //这里要给contentView一个view，否则如果走不到onCreateViewLazy就没有view加到容器中
                contentLayout = new FrameLayout(UmeSystem.getInstance().getApp());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                contentLayout.setLayoutParams(layoutParams);
                // Inflated with the application context and no parent, so the loading layout's
                // root params are dropped; FrameLayout's default params make it fill the frame.
                View loadingView = LayoutInflater.from(UmeSystem.getInstance().getApp()).inflate(R.layout.fragment_lazy_loading, null);
                contentLayout.addView(loadingView);
                UmeLog.getInstance().i(TAG, "lazy load ,show loading...");
                // Makes the placeholder the view that BaseFragment.onCreateView returns.
                super.setContentView(contentLayout);
            }
        } else {
            UmeLog.getInstance().i(TAG, "no lazy load");
            // Without lazy loading the real view is built at once, and the subclass's
            // setContentView calls go straight to BaseFragment because isLazyLoad is false.
            onCreateViewLazy(savedInstanceState);
            isInit = true;
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * 创建HomeLazyFragment，isLazyLoad控制是否懒加载
     *
     * @return
     */
    public static HomeLazyFragment newInstance(boolean isLazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FRAGMENT_LAZY_LOAD, isLazyLoad);
        // The instance is of this class itself, whose onCreateViewLazy does nothing; only the lazy
        // flag is passed, through the arguments that onCreateView reads.
        HomeLazyFragment fragment = new HomeLazyFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * setUserVisibleHint()在Fragment创建时会先被调用一次，传入isVisibleToUser = false
     * 如果当前Fragment可见，那么setUserVisibleHint()会再次被调用一次，传入isVisibleToUser = true
     * 所以在这里,实现Fragment数据的缓加载.
     *
     * @param isVisibleToUser:表示 是否显示此片段的UI。 默认为true。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UmeLog.getInstance().i(TAG, this.getClass().getSimpleName() + " " + isVisibleToUser);
        // getView() is non-null only after onCreateView has returned the placeholder, so a hint
        // that arrives before view creation is left to onCreateView's own visibility check.
        // Example: a page hidden at creation shows the loading frame; setUserVisibleHint(true)
        // then builds the content into it and calls onResumeLazy, because an earlier onResume
        // skipped that call while isInit was false.
        if (isVisibleToUser && !isInit && getView() != null && getContentView() != null) {
            UmeLog.getInstance().i(TAG, "setUserVisibleHint onCreateViewLazy call");
            onCreateViewLazy(this.savedInstanceState);
            isInit = true;
            onResumeLazy();
        }

        //isInit:视图已经初始化
        //isVisibleToUser:视图对用户是否可见
        if (isInit && null != getContentView()) {
            UmeLog.getInstance().i(TAG, "init success,view is normal");
            if (isVisibleToUser) {
                UmeLog.getInstance().i(TAG, "fragment visible,call onFragment start lazy");
                isStart = true;
                onFragmentStartLazy();
            } else {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    @Override
    public void setContentView(int layout) {
        // In lazy mode, while the attached content view is contentLayout, new content goes inside
        // it. Otherwise BaseFragment replaces the view, as it does during the first
        // visible build or without lazy loading.
        if (isLazyLoad && getContentView() != null && getContentView() == contentLayout && getContentView().getParent() != null) {
            contentLayout.removeAllViews();
            // Inflated against contentLayout with attachToRoot false so the layout's own root
            // params apply, then added by hand after the loading view is cleared.
            View view = inflater.inflate(layout, contentLayout, false);
            contentLayout.addView(view);
        } else {
            super.setContentView(layout);
        }
    }

    @Override
    public void setContentView(View view) {
        // Uses the same placeholder test as the layout-id overload; getParent() != null holds only
        // once the placeholder returned by onCreateView has been attached.
        if (isLazyLoad && getContentView() != null && getContentView() == contentLayout && getContentView().getParent() != null) {
            UmeLog.getInstance().i(TAG, "setContentView ,normal status,add view,init fragment layout");
            contentLayout.removeAllViews();
            contentLayout.addView(view);
        } else {
            UmeLog.getInstance().i(TAG, "setContentView ,exception status,set view by BaseFragment");
            super.setContentView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        UmeLog.getInstance().i(TAG, "get user visible hint is " + getUserVisibleHint());
        // Restarts only a built, visible fragment that is currently stopped, for example on return
        // from another activity; isStart prevents a second start when the hint has already started
        // it.
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart so that each onFragmentStartLazy is matched by exactly one stop; a
        // hidden page was already stopped by its hint.
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume and pause hooks are skipped before the lazy build; setUserVisibleHint calls
        // onResumeLazy itself once it builds the view.
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        // Reset even when the view was never built, so a recreated view goes through the lazy path
        // again.
        isInit = false;
    }

    /**
     * 视图是否已经初始化
     *
     * @return
     */
    public boolean isInit() {
        return isInit;
    }

    /**
     * fragment启动的时候调用
     */
    protected void onFragmentStartLazy() {

    }

    /**
     * fragment停止的时候调用
     */
    protected void onFragmentStopLazy() {

    }

    /**
     * fragment进行数据加载
     */
    protected void onResumeLazy() {

    }

    /**
     * fragment数据停止加载
     */
    protected void onPauseLazy() {

    }

    /**
     * 已初始化的视图销毁时调用
     */
    protected void onDestroyViewLazy() {

    }


    /**
     * will find out index of given style id.
     *
     * @param styleIndex
     * @return If the return value is -1, style does not exist
     */
    public int getItemPositionByGroupStyle(int styleIndex) {
        // Scans linearly and returns the first adapter index whose item is a Group with the given
        // style, skipping items that are not Groups. Example: for items [Group style 3, banner,
        // Group style 5], styleIndex 5 returns 2.
        if (multiTypeAdapter != null) {
            List<?> groups = multiTypeAdapter.getItems();

            for (int i = 0; i < groups.size(); i++) {
                Object object = groups.get(i);
                if (object instanceof Group) {
                    Group group = (Group) object;
                    if (styleIndex == group.getGroupStyle()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
}
