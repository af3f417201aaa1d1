/*
 * Declares a withdraw-history fetch that needs only a Context; the view receives Withdraw entries
 * as a list, or an error message.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.Withdraw;

import java.util.List;

public interface WithdrawRecordContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void withdrawRecordSucess(List<Withdraw> withdraws);
    }

    void withdrawRecord(Context context);
}
