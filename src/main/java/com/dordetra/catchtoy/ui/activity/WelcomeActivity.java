/*
 * A splash screen whose only work is WelcomePresenter.autoLogin. On loginSuccess it opens
 * MainActivity and on autoLoginFailure LoginActivity, finishing itself either way so Back does not
 * return here. Network and other errors only show a toast.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.presenter.WelcomePresenter;
import com.dordetra.catchtoy.presenter.contract.WelcomeContract;

/**
 * 启动页：用保存的微信资料自动登录，成功进首页，没有资料进登录页
 */
public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements WelcomeContract.View {
    private Context context;

    @Override
    public void setTitle() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_welcome);
        // The version check has no endpoint, so start-up does not wait on it.
        mPresenter.autoLogin(context);
    }

    @Override
    protected WelcomePresenter onInitLogicImpl() {
        return new WelcomePresenter(this);
    }

    @Override
    public void showNetException(String erroInfo) {
        showToast(erroInfo);
    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void autoLoginFailure() {
        LoginActivity.jumpTo(context);
        finish();
    }

    @Override
    public void loginSuccess() {
        MainActivity.jumpTo(context);
        finish();
    }

    @Override
    public void checkVerErro(String erroMsg) {
    }

    @Override
    public void haveNewVer() {
    }

    @Override
    public void withoutNewVer() {
    }
}
