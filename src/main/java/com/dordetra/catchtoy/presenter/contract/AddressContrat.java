/*
 * Declares address create, read, update and delete for a presenter and its view. Every request
 * takes a sign, and add, update and delete also take an AddressModdle. Only the fetch has a data
 * callback, a list; the other three signal success without a payload.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.AddressModdle;

import java.util.List;

public interface AddressContrat {
    interface View extends BaseView {

        void deleteAddressSucess();

        void getAddressSucess(List<AddressModdle> list);

        void updateAddressSucess();

        void addAddressSucess();

        void showErrorMessage(String erroMsg);
    }

    void getAddress(Context context, String sign);

    void addAddress(Context context, String sign, AddressModdle moddle);

    void updateAddress(Context context, String sign, AddressModdle moddle);

    void deleteAddress(Context context, String sign, AddressModdle moddle);
}
