/*
 * Defers a fragment's data load until its view exists and it is visible to the user, then calls
 * the subclass's fetchData. onCreateView inflates getLayoutId, binds views with ButterKnife and
 * marks the view created. setUserVisibleHint and onActivityCreated both try lazyLoad, and both
 * skip once isDataLoaded is set. A hint that arrives before the view exists fetches nothing, so
 * the onActivityCreated check picks it up later.
 */
package com.xiaofeng.androidframework.videos2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseLazyFragment extends Fragment {
    /**
     * Holds the binding made in onCreateView; it stays null if no view was ever created, hence the
     * null check in onDestroy.
     */
    Unbinder unbinder;
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context context;

    private boolean isViewCreated; // 界面是否已创建完成
    public boolean isVisibleToUser; // 是否对用户可见
    protected boolean isDataLoaded; // 数据是否已请求

    public BaseLazyFragment() {
        getClass().getSimpleName();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void fetchData();

    // 界面已创建且对用户可见时加载数据
    protected void lazyLoad() {
        // Both flags are needed: a visibility hint can come before onCreateView has run, and then
        // nothing is fetched yet.
        if (isViewCreated && isVisibleToUser) {
            fetchData();
            // Set only after fetchData returns, so an exception in fetchData leaves it false and a
            // later trigger retries.
            isDataLoaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isDataLoaded) {
            this.isVisibleToUser = true;
            lazyLoad();
        } else {
            this.isVisibleToUser = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when its view is ready, because no later
        // visibility change would start the load.
        if (getUserVisibleHint() && !isDataLoaded) {
            lazyLoad();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        isViewCreated = true;
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only updates the flag; showing the fragment again does not start lazyLoad.
        this.isVisibleToUser = !hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
