/*
 * Base fragment that pairs a layout with a presenter and a first data load. onCreateView runs the
 * subclass hooks in a fixed order: layout, presenter, view setup, then remote load, so each hook
 * can use what the earlier ones made. Loading calls go to the host activity, and onDestroy
 * detaches the presenter.
 */
package com.dordetra.catchtoy.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.catchtoy.lib.base.BasePresneter;
import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.utils.ToastUtils;

public abstract class BaseFragment<P extends BasePresneter> extends Fragment implements BaseView {
    protected View rootView;
    protected Context mContext;
    protected P mPresenter;

    protected abstract int getLayoutResource();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void onLoadData2Remote();

    protected abstract P onInitLogicImpl();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // attachToRoot is false, because the fragment manager adds rootView to the container
        // itself.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        mPresenter = onInitLogicImpl();
        onInitView(savedInstanceState);
        onLoadData2Remote();
        return rootView;
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        // Only a BaseActivity host has the loading view; with any other host, or none, the call
        // has no effect.
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).showLoading();
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
    }
}
