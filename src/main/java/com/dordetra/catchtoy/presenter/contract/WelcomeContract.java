/*
 * Declares the startup checks, autoLogin and checkVersion, each needing only a Context. The view
 * gets separate callbacks for network exceptions, general errors, auto-login failure,
 * version-check errors, and the new-version and no-new-version outcomes.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;

public interface WelcomeContract {
    interface View extends BaseView {

        void showNetException(String erroInfo);

        void showErrorMessage(String erroMsg);

        void autoLoginFailure();

        void loginSuccess();

        void checkVerErro(String erroMsg);

        void haveNewVer();

        void withoutNewVer();
    }

    void autoLogin(Context context);

    void checkVersion(Context context);
}
