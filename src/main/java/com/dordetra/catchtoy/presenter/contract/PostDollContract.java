/*
 * Declares sending caught dolls to an address. It fetches the caught RecordModdle entries page by
 * page, sends a chosen list of them with an addressId, and fetches the post order. Every request
 * carries a sign.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.RecordModdle;

import java.util.List;

public interface PostDollContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void getCatchedDollSucess(List<RecordModdle> recordModdles);

        void sendCatchedDollSucess();

        void getPostOrderSucess(String s);
    }

    void getCatchedDoll(Context context, String sign, int pageNum, int pageSize);

    void sendCatchedDoll(Context context, String sign, List<RecordModdle> recordModdles, String addressId);

    /**
     * The post order reaches the view as a plain String.
     */
    void getPostOrder(Context context, String sign);

}
