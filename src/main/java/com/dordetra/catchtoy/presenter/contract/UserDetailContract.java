package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.UserInfo;

public interface UserDetailContract {
    interface View extends BaseView {
        void showErrorMessage(String erroMsg);
        void getUserInfoSucess(UserInfo userInfo);
    }

    /**
     * The sign is the lookup key; the result arrives whole as UserInfo.
     */
    void getUserDetailBySign(Context context, String sign);
}
