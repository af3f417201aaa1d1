/*
 * Declares a single request, getHomeMsg, keyed by sign. Its view has separate callbacks for the
 * doll list and the carousel list, plus one for an error message.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.Carousel;
import com.dordetra.catchtoy.modle.response.DollList;

import java.util.List;

public interface HomeMsgContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void getDollListSuccess(List<DollList> dolls);

        void getCarouselListSuccess(List<Carousel> carousels);
    }

    void getHomeMsg(Context context, String sign);
}
