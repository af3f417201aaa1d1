/*
 * Declares the WX token requests. getWXAccessToken takes a code and refreshWXRefreshToken takes a
 * refresh token, while the verify and user-info requests take an access_token with an openid.
 * Verification has its own failure callback besides the shared error message.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;

/**
 * 往wx请求相关合约
 */
public interface WXContract {

    interface View extends BaseView {

        void getWXAccessTokenSuccess();

        void refreshWXRefreshTokenSuccess();

        void verifyWXAccessTokenSuccess();

        void showErrorMessage(String erroMsg);

        void getWXUserInfoSuccess();

        void verifyWXAccessTokenFailed();
    }

    void getWXAccessToken(Context context, String code);

    void refreshWXRefreshToken(Context context, String refreshToken);

    void verifyWXAccessToken(Context context, String access_token, String openid);

    void getWXUserInfo(Context context, String access_token, String openid);
}
