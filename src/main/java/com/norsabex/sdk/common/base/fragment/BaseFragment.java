/*
 * Base Fragment that lets subclasses build their UI through the protected onCreateView(Bundle)
 * hook and setContentView, instead of returning a view themselves. The framework onCreateView
 * caches the host activity, inflater, container and input method manager, calls the hook, and
 * returns whatever view the hook stored. onDestroyView hides the keyboard and detaches that view
 * from its parent, and onDetach drops the cached references. setUserVisibleHint is turned into
 * onVisible/onInVisible callbacks, and getContext falls back to a process-wide context when no
 * activity is held.
 */
package com.norsabex.sdk.common.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.norsabex.sdk.common.base.AbstractActivity;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    private String title;
    private int iconId;
    /**
     * Title, icon and type id are plain metadata kept for callers through the getters and setters;
     * nothing in this class reads them.
     */
    private int typeId;

    /**
     * Set to the host activity in onCreateView and cleared in onDetach, so it may be null outside
     * that window.
     */
    public Context context = null;

    //记录创建fragment的activity
    protected Activity activity = null;
    public View view;
    protected LayoutInflater inflater;
    protected ViewGroup container;
    private InputMethodManager inputMethodManager;

    /**
     * using this, extends onCreate ,and setContentView to init and create view
     *
     * @param savedInstanceState
     */
    protected void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        this.inflater = inflater;
        this.container = container;
        this.context = getActivity();
        // Fetched once per instance and reused by later onCreateView calls; when no activity is
        // attached it stays null and hideSoftInput does nothing.
        if (inputMethodManager == null && null != this.activity) {
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The hook must call setContentView before returning; otherwise view keeps its old value
        // or null, and that value is returned to the framework.
        onCreateView(savedInstanceState);
        if (null == view) {
            UmeLog.getInstance().i(TAG, "base fragment on create ,no view to show");
        }
        return view;
    }

    public void setContentView(int layout) {
        // Relies on the inflater and container cached in onCreateView, so it is only usable
        // between onCreateView and onDetach; attachToRoot is false because the framework attaches
        // the returned view itself.
        this.setContentView(inflater.inflate(layout, container, false));
    }

    public void setContentView(View view) {
        this.view = view;
    }

    public View getContentView() {
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before the view is detached, since hideSoftInput needs the view's window token.
        hideSoftInput();
        // The view field outlives view destruction, so removing it from its parent lets the same
        // instance be returned again by a later onCreateView.
        if (null != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
        }
        UmeLog.getInstance().i(TAG, "destroy view");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops referencing the activity after detaching; getContext then
        // falls back to UmeSystem.
        activity = null;
        context = null;
        inflater = null;
        container = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hooks fire only when setUserVisibleHint is called, not on ordinary
        // lifecycle changes.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInVisible();
        }
    }

    /**
     * This method will be invoked when the fragment becomes visible to the user;
     */
    protected void onVisible() {

    }

    /**
     * This method will be invoked when the fragment becomes invisible to the user;
     */
    protected void onInVisible() {

    }

    public View findViewById(int id) {
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    /**
     * 支持强类型
     *
     * @param id 控件id
     * @param <T> 控件类型
     * @return <T extends View>
     */
    public  <T extends View> T findView(int id) {
        if (null != view) {
            return view.findViewById(id);
        }
        return null;
    }

    public boolean hideSoftInput() {
        // Returns false without touching the keyboard when there is no manager, no active input
        // method, or no view.
        if (null != inputMethodManager && inputMethodManager.isActive() && view != null) {
            return inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        return false;
    }

    public void showProgress() {
        getActivity().setProgressBarIndeterminateVisibility(true);
    }

    public void closeProgress() {
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int id) {
        this.typeId = id;
    }

    public void refreshData() {
    }

    public void initHomeFragmentData() {

    }

    public void showNetSetting() {
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public void onAttach(Context context) {
        this.activity = getActivity();
        super.onAttach(context);
    }

    @Override
    public Context getContext() {
        // Prefers the held activity, then UmeSystem's context field, then its application, so
        // callers still get a context after onDetach has cleared activity.
        if (activity != null) {
            return activity;
        }
        if (UmeSystem.getInstance().context != null) {
            return UmeSystem.getInstance().context;
        }
        return UmeSystem.getInstance().getApp();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Tags the intent with the host's current page id under "fromPageId" only when the host is
        // an AbstractActivity; intents from other hosts are passed on unchanged.
        if (activity instanceof AbstractActivity) {
            intent.putExtra("fromPageId",((AbstractActivity) activity).getCurPageId());
        }


        super.startActivityForResult(intent, requestCode, options);
    }
}
