/*
 * A login screen with one WeChat button that hands control to LoginPresenter.userWXLogin. Of the
 * three success callbacks only getUserInfoSuccess acts: it opens MainActivity and finishes this
 * screen, so Back does not return to login.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.presenter.LoginPresenter;
import com.dordetra.catchtoy.presenter.contract.LoginContract;

/**
 * 登录：微信登录的结果经 WXEntryActivity 回来，由它打开首页
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, View.OnClickListener {
    private Context context;
    private Button buttonWX;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only a centre title; unlike the other screens, no left-image click is set up.
     */
    @Override
    public void setTitle() {
        setTitleCenter("登录");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_login);
        buttonWX = (Button) findViewById(R.id.button_activity_login_wx);
        buttonWX.setOnClickListener(this);
    }

    @Override
    protected LoginPresenter onInitLogicImpl() {
        return new LoginPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_activity_login_wx:
                mPresenter.userWXLogin(context);
                break;
        }
    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void loginSuccess() {
    }

    @Override
    public void userWXLoginSuccess() {
    }

    @Override
    public void getUserInfoSuccess() {
        MainActivity.jumpTo(context);
        finish();
    }
}
