/*
 * Declares the doll-action requests and the view callbacks for their outcomes. actionDoll takes a
 * free-form string map, while waiteActionDoll and fixDoll take a sign and deviceId. The view
 * receives a raw string, an AllotDoll or an error message.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.AllotDoll;

import java.util.Map;

public interface ActionContract {
    interface View extends BaseView {

        void actionDollSucess(String result);

        void waiteActionDollSucess(AllotDoll allotDoll);

        void showErrorMessage(String erroMsg);

        void dropDownSucess();
    }

    void actionDoll(Context context, Map<String, String> oPrams);

    void waiteActionDoll(Context context, String sign, String deviceId);

    void fixDoll(Context context, String sign, String deviceId, String content);
}
