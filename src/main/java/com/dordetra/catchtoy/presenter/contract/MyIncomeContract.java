/*
 * Declares an income-order fetch and a withdraw request, both needing only a Context. The view
 * receives IncomeOrder items, a data-less withdraw success, or an error message.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.IncomeOrder;

import java.util.List;

public interface MyIncomeContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void getIncomeorderSuccess(List<IncomeOrder> incomeOrders);

        void toWithdrawSuccess();
    }

    void toWithdraw(Context context);

    void getIncomeorder(Context context);
}
