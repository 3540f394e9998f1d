/*
 * Base for the fragments in this package. It inflates the layout once in onCreate, binds views
 * with ButterKnife, and calls loadData from onCreateView. Network results arrive through
 * ResultCallback and are passed to the abstract onDataLoaded and onDataFailed. A subclass supplies
 * four hooks and can use activity, appContext and the toast and loading helpers. Each lifecycle
 * step is also written to Logger2.
 */
package com.hf.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hf.view.activity.GoodsMainActivity;
import com.hjq.toast.ToastUtils;
import com.dorvotro.util.LoadingDialog;
import app.log.Logger2;
import app.net.ResultCallback;

public abstract class BaseFragment extends Fragment implements ResultCallback {

    /**
     * Inflated once per fragment instance in onCreate, with no parent, and returned from every
     * onCreateView call.
     */
    private View rootView;
    private Unbinder unbinder;
    /**
     * Set in onCreateView. The host must be a GoodsMainActivity, or the cast throws
     * ClassCastException.
     */
    protected GoodsMainActivity activity;
    protected Context appContext;

    /**
     * A success is passed on unchanged, so msg reaches subclasses as the second argument of
     * onDataLoaded.
     */
    @Override
    public void onSuccess(Object obj, String msg) {
        onDataLoaded(obj, msg);
    }

    protected abstract void loadData();

    protected abstract void onDataLoaded(Object obj, String msg);

    protected abstract void onDataFailed(String errMsg);

    protected abstract int getLayoutId();

    @Override
    public void onError2(final String errMsg) {
        onDataFailed(errMsg);
    }

    public void showToast(final String toast) {
        ToastUtils.show(toast);
    }

    /**
     * The dialog is tied to activity, which is only set once onCreateView has run.
     */
    protected void showLoading() {
        LoadingDialog.showLoading(activity,"");
    }

    protected void showLoadingMessage(String message) {
        LoadingDialog.showLoading(activity,message);
    }

    protected void hideLoading() {
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.logError("onActivityCreated");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger2.logError("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(getActivity(), getLayoutId(), null);
        Logger2.logError("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to happen before loadData, because subclasses use bound views there.
        unbinder = ButterKnife.bind(this, rootView);
        activity = (GoodsMainActivity) getActivity();
        appContext = activity.getApplicationContext();
        loadData();
        Logger2.logError("onCreateView");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.logError("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView. The next onCreateView binds again.
        unbinder.unbind();
        Logger2.logError("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger2.logError("onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logError("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logError("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.logError("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.logError("onStop");
    }
}
