/*
 * Loads the home content with one request keyed by a sign, then splits the reply into a carousel
 * list and a doll list for the view. The presenter attaches its view when it is built, and the
 * request callback reports through that view. Loading is shown when the callback starts and hidden
 * on both success and error. A reply counts as success only when its msg equals AppConfig.CODE;
 * any other msg is shown as the error text.
 */
package com.dordetra.catchtoy.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.lib.api.ApiFactory;
import com.dordetra.catchtoy.lib.base.BasePresneter;
import com.dordetra.catchtoy.lib.http.CallBack;
import com.dordetra.catchtoy.lib.http.TransformUtils;
import com.dordetra.catchtoy.modle.base.BaseObjectModle;
import com.dordetra.catchtoy.modle.response.Carousel;
import com.dordetra.catchtoy.modle.response.DollList;
import com.dordetra.catchtoy.modle.response.HomeMsg;
import com.dordetra.catchtoy.presenter.contract.HomeMsgContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

import java.util.List;

public class HomeMsgPresenter extends BasePresneter<HomeMsgContract.View> implements HomeMsgContract {

    public HomeMsgPresenter(HomeMsgContract.View rootView) {
        attachView(rootView);
    }

    @Override
    public void getHomeMsg(Context context, String sign) {
        // With no network the NetException string is shown and no request is made; this check runs
        // before the view-bound check.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (!isViewBind()) {
            return;
        }
        ApiFactory.createApiService()
                .getHomeMsg(sign)
                .compose(TransformUtils.<BaseObjectModle<HomeMsg>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<HomeMsg>>() {
                    @Override
                    public void successful(BaseObjectModle<HomeMsg> body) {
                        getView().hideLoading();

                        String msg = body.getMsg();
                        // msg also serves as the status: equal to AppConfig.CODE means success,
                        // otherwise msg itself is the error text shown in the else branch.
                        if (TextUtils.equals(msg, AppConfig.CODE)) {
                            HomeMsg result = body.getData();
                            List<Carousel> carousellist = result.getCarousel_arr();
                            List<DollList> dolllist = result.getList();

                            // Both lists come from the same HomeMsg data, and the carousel list
                            // reaches the view before the doll list.
                            getView().getCarouselListSuccess(carousellist);
                            getView().getDollListSuccess(dolllist);
                        } else {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    public void beginStart() {
                        getView().showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        // The exception message is passed through HanlerErroPresenter.handlerErro,
                        // and the result is what the view shows.
                        String msg = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(msg);
                    }
                });
    }
}
