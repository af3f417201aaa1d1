/*
 * Loads the signed-in user's withdrawal records and hands them to the view. withdrawRecord checks
 * the network, a stored sign and a bound view, then sends the request. beginStart shows a loading
 * indicator, and both the success and error callbacks hide it. A success code passes the list from
 * WithdrawBase to the view; any other msg, or a request error after handlerErro, is shown as an
 * error.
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
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.Withdraw;
import com.dordetra.catchtoy.modle.response.WithdrawBase;
import com.dordetra.catchtoy.presenter.contract.WithdrawRecordContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

import java.util.List;

public class WithdrawRecordPresenter extends BasePresneter<WithdrawRecordContract.View> implements WithdrawRecordContract {

    public WithdrawRecordPresenter(WithdrawRecordContract.View view) {
        attachView(view);
    }

    @Override
    public void withdrawRecord(Context context) {
        if (NetUtils.isInternetConnection(context)) {

            String sign = UserInfoHelper.getSign();
            // An empty sign sends no request and shows no message.
            if (!TextUtils.isEmpty(sign)) {
                if (!isViewBind()) {
                    return;
                }


                ApiFactory.createApiService().withdrawRecord(sign)
                        .compose(TransformUtils.<BaseObjectModle<WithdrawBase>>mainThread())
                        .subscribe(new CallBack<BaseObjectModle<WithdrawBase>>() {
                            @Override
                            public void successful(BaseObjectModle<WithdrawBase> body) {
                                // Loading is hidden before the msg is checked, so the indicator
                                // clears whether the result is data or an error message.
                                getView().hideLoading();

                                String msg = body.getMsg();
                                // Success means msg equals AppConfig.CODE; otherwise msg itself is
                                // shown as the error.
                                if (TextUtils.equals(msg, AppConfig.CODE)) {
                                   WithdrawBase base = body.getData();
                                    List<Withdraw> withdraws = base.getList();

                                    getView().withdrawRecordSucess(withdraws);
                                } else {
                                    getView().showErrorMessage(msg);
                                }


                            }

                            @Override
                            public void beginStart() {
                                // Runs when the request starts, and pairs with the hideLoading
                                // calls in both completion paths.
                                getView().showLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The error path also hides loading first, then shows the message
                                // mapped by handlerErro.
                                getView().hideLoading();
                                String erro = e.getMessage();
                                erro = HanlerErroPresenter.handlerErro(erro);
                                getView().showErrorMessage(erro);
                            }
                        });
            }
        } else {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        }

    }
}
