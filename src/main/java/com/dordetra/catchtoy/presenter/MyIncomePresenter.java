/*
 * Drives the income screen: it loads the user's income orders and lets the user ask for a
 * withdrawal through a dialog. getIncomeorder and withdrawByDialog both take the sign from
 * UserInfoHelper and return silently when it is empty, so both depend on a stored login.
 * toWithdraw opens a WithdrawDialog and registers this presenter as its click listener, which is
 * why the class also implements WithdrawDialog.OnWithdrawClickLister. A reply whose msg equals
 * AppConfig.CODE counts as success; any other msg is shown as the error.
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
import com.dordetra.catchtoy.modle.response.IncomeOrder;
import com.dordetra.catchtoy.modle.response.IncomeOrderBase;
import com.dordetra.catchtoy.presenter.contract.MyIncomeContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.utils.ToastUtils;
import com.dordetra.catchtoy.view.WithdrawDialog;

import java.util.List;

public class MyIncomePresenter extends BasePresneter<MyIncomeContract.View> implements MyIncomeContract, WithdrawDialog.OnWithdrawClickLister {

    public MyIncomePresenter(MyIncomeContract.View rootView) {
        attachView(rootView);
    }

    @Override
    public void toWithdraw(Context context) {
        // Without a connection the NetException string is shown and the dialog is not opened.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if (!isViewBind()){
            return;
        }


        // A new dialog is built on each call, styled with R.style.CustomDialog, and this presenter
        // is set as its listener right after the dialog is shown.
        WithdrawDialog dialog = new WithdrawDialog(context, R.style.CustomDialog);
        dialog.showDialog();
        dialog.setClickLister(this);
    }

    @Override
    public void getIncomeorder(final Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if (!isViewBind()){
            return;
        }

        // An empty sign means there is no stored login; the method returns without a message, and
        // loading is never shown.
        final String sign = UserInfoHelper.getSign();
        if(TextUtils.isEmpty(sign)){
            return;
        }

        ApiFactory.createApiService()
                .getShareProfit(sign)
                .compose(TransformUtils.<BaseObjectModle<IncomeOrderBase>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<IncomeOrderBase>>() {
                    @Override
                    public void successful(BaseObjectModle<IncomeOrderBase> body) {
                        getView().hideLoading();

                        String msg = body.getMsg();
                        if (TextUtils.equals(msg, AppConfig.CODE)) {
                            IncomeOrderBase orderBase = body.getData();
                            // The list inside IncomeOrderBase is handed to the view unchanged.
                            List<IncomeOrder> orderlist = orderBase.getList();
                            for(IncomeOrder order : orderlist){
                            }
                            getView().getIncomeorderSuccess(orderlist);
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
                        String msg = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(msg);
                    }
                });
    }

    @Override
    public void withdrawByDialog(String money) {
        if (!isViewBind()){
            return;
        }

        final String sign = UserInfoHelper.getSign();
        if(TextUtils.isEmpty(sign)){
            return;
        }

        ApiFactory.createApiService()
                .withdraw(sign, money)
                .compose(TransformUtils.<BaseObjectModle>mainThread())
                .subscribe(new CallBack<BaseObjectModle>() {
                    @Override
                    public void successful(BaseObjectModle body) {
                        getView().hideLoading();

                        String msg = body.getMsg();
                        if (TextUtils.equals(msg, AppConfig.CODE)) {
                            // Success is reported with a toast rather than a view callback, so the
                            // income list is not reloaded here.
                            ToastUtils.showToast("提现申请已发送成功");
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
                        // Errors go through HanlerErroPresenter.handlerErro as in the other
                        // requests and are shown by the view.
                        getView().hideLoading();
                        String msg = e.getMessage();
                        msg = HanlerErroPresenter.handlerErro(msg);
                        getView().showErrorMessage(msg);
                    }
                });
    }
}
