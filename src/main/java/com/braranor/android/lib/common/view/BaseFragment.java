/*
 * Provides a fragment base that records the inflater, container and host activity in onCreateView,
 * then calls the createContentView hook, where subclasses fill contentView through setContentView.
 * Whatever contentView holds afterwards is returned as the fragment's view, and a null one is only
 * logged. In onDestroyView the same contentView has any soft keyboard on its window hidden and is
 * removed from its parent. onDetach clears the stored activity, context, inflater and container.
 * getContext falls back through UmeSystem once no activity is held, and startActivityForResult
 * tags outgoing intents with the host's current page id.
 */
package com.braranor.android.lib.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;

/**
 * Base fragment class, handle some base operations
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Inflater and container passed to the latest onCreateView; both are set back to null in
     * onDetach.
     */
    protected LayoutInflater inflater;
    protected ViewGroup container;
    /**
     * View returned from onCreateView. It is not cleared in onDestroyView, which still needs it to
     * remove it from its parent.
     */
    public View contentView;
    public Context attachedContext = null;
    /**
     * Fetched once from the activity, on the first onCreateView that has a non-null activity, and
     * reused afterwards; it is used only to hide the keyboard.
     */
    private InputMethodManager inputMethodManager;
    protected Activity activity = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        this.inflater = inflater;
        this.container = container;
        this.attachedContext = getActivity();
        if (inputMethodManager == null && this.activity != null) {
            inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Subclasses fill contentView here; if they do not, null is returned and the fragment
        // shows no view.
        createContentView(savedInstanceState);

        if(contentView==null){
            UmeLog.getInstance().i("BaseFragment","base fragment on create ,no view to show");
        }
        return contentView;
    }

    /**
     * Handle the content view of Fragment,<b>some init operations can be handled in this method when needed</b>
     */
    protected void createContentView(Bundle savedInstanceState) {}




    /**
     * Sets the content view for any sub class extends this.
     * 设置content view，确保在{@link #onCreateView}（）里面调用
     * @param view The content view
     */
    public void setContentView(View view) {
        contentView = view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden only when the input manager reports active and a content view
        // exists to supply the window token.
        if (inputMethodManager != null && inputMethodManager.isActive() && null != contentView) {
            inputMethodManager.hideSoftInputFromWindow(
                    contentView.getApplicationWindowToken(), 0);
        }
        // Detaching the view from its old parent lets the same instance be added to a new
        // container later without Android rejecting a child that already has a parent.
        if (null != contentView) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                // 移除content view
                parent.removeView(contentView);
            }
        }
        UmeLog.getInstance().i("BaseFragment","destroy view");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // when detached,has a chance to clear related memory and object
        activity = null;
        attachedContext = null;
        inflater = null;
        container = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        activity=getActivity();
        super.onAttach(context);
    }

    /**
     * try to get current context
     */
    @Override
    public Context getContext() {
        // Order of preference is the stored activity, then UmeSystem's context, then UmeSystem's
        // app, so after onDetach clears activity the context comes from UmeSystem.
        if(activity!=null){
            return activity;
        }
        if(UmeSystem.getInstance().context!=null){
            return UmeSystem.getInstance().context;
        }
        return UmeSystem.getInstance().getApp();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Only an AbstractActivity host adds the fromPageId extra, carrying its current page id.
        if(activity instanceof AbstractActivity){
            intent.putExtra("fromPageId",((AbstractActivity)activity).getCurPageId());
        }
        super.startActivityForResult(intent, requestCode, options);
    }

}
