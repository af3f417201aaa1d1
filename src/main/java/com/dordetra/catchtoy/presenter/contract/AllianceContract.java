/*
 * Declares one request, getSubUser, that needs only a Context. Its view gets the sub-users as an
 * ArrayList of UserInfo, or an error message.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.UserInfo;

import java.util.ArrayList;

public interface AllianceContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void getSubUserSuccess(ArrayList<UserInfo> subUsers);
    }

    void getSubUser(Context context);
}
