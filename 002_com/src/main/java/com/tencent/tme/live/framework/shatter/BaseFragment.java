/*
 * Base fragment that inflates an optional layout, hands the root view to bindViews and then
 * setViews, and tracks whether the fragment is visible and resumed. Hide and show are mapped onto
 * the same visibility and resume state as the normal lifecycle. onDestroy calls the onPreDestroy
 * hook before the framework teardown.
 */
package com.tencent.tme.live.framework.shatter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.DeviceUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Subclasses that return this from getLayoutResId get an empty LinearLayout as their view.
     */
    public static final int NO_LAYOUT = 0;

    private static final String TAG = "BaseFragment";

    protected View view;
    /**
     * Initialized while the object is constructed from the current hint; setUserVisibleHint keeps
     * it up to date afterwards.
     */
    private boolean isUserVisible = getUserVisibleHint();
    private boolean isResume = false;

    protected <T extends View> T findViewById(int resId) {
        // Returns null until onViewCreated has stored the root view.
        return view != null ? view.findViewById(resId) : null;
    }

    protected int dip2px(float dipValue) {
        return DeviceUtils.dip2px(getActivity(), dipValue);
    }

    protected float getDimension(int resId) {
        // Returns 0 while the fragment is not attached to an activity.
        return getActivity() != null ? getActivity().getResources().getDimension(resId) : 0;
    }

    protected int getLayoutResId() {
        return NO_LAYOUT;
    }

    protected boolean onBackPressed() {
        return false;
    }

    protected void bindViews(View view) {
    }

    protected void runMain(Runnable runnable) {
        // The runnable is dropped when the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with the container's context and attachToRoot set to false; with
        // no container it logs and returns null, so the fragment has no view.
        if (getLayoutResId() != NO_LAYOUT) {
            Context context = null;
            if (container != null) {
                context = container.getContext();
            }
            if (context != null) {
                return LayoutInflater.from(context).inflate(getLayoutResId(), container, false);
            } else {
                TMELog.d(TAG, "context is null");
            }
            return null;
        } else {
            return new LinearLayout(container != null ? container.getContext() : inflater.getContext());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before bindViews so that findViewById already works inside bindViews and
        // setViews.
        this.view = view;
        bindViews(view);
        setViews();
    }

    public boolean isUserVisible() {
        return isUserVisible;
    }

    protected abstract void setViews();

    public void adapterNotchUI() {

    }

    public boolean isResume() {
        return isResume;
    }

    protected void addFragment(int resId, Fragment fragment) {
        addFragment(resId, fragment, null);
    }

    protected void addFragment(int resId, Fragment fragment, String tag) {
        // replace removes any fragment already in that container; commitAllowingStateLoss lets the
        // commit run after state is saved, at the risk of the change not being restored.
        getFragmentManager().beginTransaction().replace(resId, fragment, tag).commitAllowingStateLoss();
    }

    protected void onPreDestroy() {

    }

    @Override
    public void onDestroy() {
        // Runs the subclass hook while the fragment is not yet destroyed.
        onPreDestroy();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        this.isUserVisible = isUserVisible;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setUserVisibleHint(!hidden);

        // Calls onPause or onResume directly so that isResume follows hide and show, not only the
        // lifecycle.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }
}
