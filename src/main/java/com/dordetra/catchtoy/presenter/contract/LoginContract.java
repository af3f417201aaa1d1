/*
 * Declares three login requests: userWXLogin needs only a Context, userLogin takes a UserInfo, and
 * getUserInfo takes a sign. All three view success callbacks are data-less; only showErrorMessage
 * carries text.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.UserInfo;

public interface LoginContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void loginSuccess();

        void userWXLoginSuccess();

        void getUserInfoSuccess();
    }

    void userWXLogin(Context context);

    void userLogin(Context context, UserInfo userInfo);

    void getUserInfo(Context context, String sign);
}
