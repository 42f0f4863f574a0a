/*
 * Defers a fragment's real content until it becomes visible. When lazy loading is on and the
 * fragment is not yet visible, createContentView installs a FrameLayout holding an inflated
 * loading layout as the content view. Subclasses later pass their real view to setContentView,
 * which swaps it in as that container's only child while the container is attached, or otherwise
 * replaces the content view outright. viewCreated, cleared in onDestroyView, gates visibleStarted,
 * which follows visibility through setUserVisibleHint, onStart and onStop.
 */
package com.braranor.android.lib.common.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.braranor.android.lib.common.R;
import com.norsabex.sdk.common.base.multitype.UmeMultiTypeAdapter;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;

/**
 * Super class of lazy initialized fragments
 */
public class HomeLazyFragment extends BaseFragment {

    /**
     * Saved state captured only when the view is created directly on a visible fragment; the
     * placeholder path leaves it unassigned.
     */
    private Bundle savedState;
    /**
     * view created flag
     */
    private boolean viewCreated = false;
    /**
     * lazy load Flag
     */
    private boolean lazyLoad = true;
    /**
     * flag to check if visible started
     */
    private boolean visibleStarted = false;
    /**
     * container to show the loading status
     */
    private FrameLayout loadingContainer;


    /**
     * Created once per fragment instance, so it outlives each view recreation.
     */
    protected UmeMultiTypeAdapter adapter = new UmeMultiTypeAdapter();


    /**
     * Final, so the lazy decision cannot be overridden. With lazy loading off, nothing is placed
     * in contentView here and the view is just marked created.
     */
    @Override
    protected final void createContentView(Bundle savedInstanceState) {
        super.createContentView(savedInstanceState);
        Bundle bundle=getArguments();
        //get lazy config
        if(bundle!=null){
            lazyLoad=bundle.getBoolean("isFragmentLazyLoad",lazyLoad);
        }
        //if not lazy load ,init directly
        if (!lazyLoad) {
            UmeLog.getInstance().i("HomeLazyFragment","no lazy load");
            viewCreated = true;
            return;
        }

        // Only a visible fragment whose view is not yet marked created skips the placeholder; a
        // hidden one, or one already marked created, gets the loading container.
        if (!getUserVisibleHint()||viewCreated) {
            // Built on UmeSystem's application context rather than the activity, and sized to
            // match the parent in both directions.
            loadingContainer = new FrameLayout(UmeSystem.getInstance().getApp());
            loadingContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            View loadingView = LayoutInflater.from(UmeSystem.getInstance().getApp())
                    .inflate(R.layout.fragment_lazy_loading, null);
            loadingContainer.addView(loadingView);
            UmeLog.getInstance().i("HomeLazyFragment","lazy load ,show loading...");

            //load fake view
            super.setContentView(loadingContainer);
            return;
        }
        this.savedState=savedInstanceState;
        viewCreated = true;
        UmeLog.getInstance().i("HomeLazyFragment","lazy load ,create view");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UmeLog.getInstance().i("HomeLazyFragment",this.getClass().getSimpleName()+" "+isVisibleToUser);
        // A placeholder counts as a created view once the fragment first becomes visible, which
        // lets the visibility tracking below begin.
        if (isVisibleToUser&&!viewCreated&&super.contentView!=null) {
            UmeLog.getInstance().i("HomeLazyFragment","setUserVisibleHint onCreateViewLazy call");
            viewCreated = true;
        }
        // Until a view is created and set, visibility changes are not tracked.
        if (!viewCreated || super.contentView == null) {
            return;
        }
        UmeLog.getInstance().i("HomeLazyFragment","init success,view is normal");
        if (isVisibleToUser) {
            UmeLog.getInstance().i("HomeLazyFragment","fragment visible,call onFragment start lazy");
            visibleStarted = true;
        } else {
            visibleStarted = false;
        }
    }

    @Override
    public final void setContentView(View contentView) {
        // This replaces the content view directly when lazy loading is off, no view is set, the
        // placeholder is not the content view, or it is not attached. Otherwise the placeholder
        // container stays the content view and only its child is swapped.
        if(!lazyLoad||super.contentView==null||super.contentView!=loadingContainer||super.contentView.getParent()==null){
            UmeLog.getInstance().i("HomeLazyFragment","setContentView ,exception status,set view by BaseFragment");
            super.setContentView(contentView);
            return;
        }
        UmeLog.getInstance().i("HomeLazyFragment","setContentView ,normal status,add view,init fragment layout");

        // Clearing first removes the loading layout, so the container ends up holding only the
        // real view.
        loadingContainer.removeAllViews();
        loadingContainer.addView(contentView);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
        UmeLog.getInstance().i("HomeLazyFragment","get user visible hint is "+getUserVisibleHint());
        // Starts the visible period only once; setUserVisibleHint may already have set it.
        if (viewCreated&& !visibleStarted && getUserVisibleHint()) {
            visibleStarted = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
        // Cleared here only while the hint still says visible; when the hint turns false,
        // setUserVisibleHint clears it instead.
        if (viewCreated && visibleStarted && getUserVisibleHint()) {
            visibleStarted = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next createContentView starts uncreated, so a hidden recreation shows the
        // placeholder again.
        viewCreated = false;
    }

}
