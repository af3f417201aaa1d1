/*
 * Declares the charge requests. getChargeType lists ChargeModdle options for a sign, and toCharge
 * submits one chosen ChargeModdle without a sign. The charge's success callback carries no data.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.ChargeModdle;

import java.util.List;

public interface ChargeCoinContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void getChargeTypeSucess(List<ChargeModdle> charges);

        void toChargeSucess();
    }

    void getChargeType(Context context,String sign);

    void toCharge(Context context, ChargeModdle moddle);
}
