/*
 * Declares fetching one doll's details by dollId alone, with no sign; the view receives a
 * DollDetail or an error message.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.DollDetail;

public interface DollDetailContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);


        void getDollDetailSucess(DollDetail dollDetail);
    }

    void getDollDetailById(Context context, String dollId);
}
