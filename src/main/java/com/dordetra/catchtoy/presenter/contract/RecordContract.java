/*
 * Declares a paged record fetch keyed by sign, pageNum and pageSize. The view receives that page
 * as a RecordModdle list, or an error message.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.RecordModdle;

import java.util.List;

public interface RecordContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void getRecordSucess(List<RecordModdle> recordModdles);
    }

    void getRecord(Context context, String sign, int pageNum, int pageSize);
}
