package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;

public interface SetPidUserContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void setPidUserSuccess();
    }

    /**
     * pid is the only input, and success returns no data to the view.
     */
    void setPidUser(Context context, String pid);
}
