/*
 * Declares a user-info fetch that takes only a Context; its success callback carries no data to
 * the view.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;

public interface UserInfoDetailContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void getUserInfoSuccess();
    }

    void getUserInfoBySign(Context context);
}
