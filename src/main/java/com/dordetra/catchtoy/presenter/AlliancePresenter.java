/*
 * Loads the users returned by getSubUser for the current user and hands them to
 * AllianceContract.View. The credentials come from UserInfoHelper rather than from the caller. The
 * call runs silently: beginStart does nothing and no loading indicator is shown or hidden.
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
import com.dordetra.catchtoy.modle.base.BaseListModle;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.presenter.contract.AllianceContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

import java.util.ArrayList;

public class AlliancePresenter extends BasePresneter<AllianceContract.View> implements AllianceContract {


    public AlliancePresenter(AllianceContract.View view) {
        super();
        attachView(view);
    }

    @Override
    public void getSubUser(Context context) {
        boolean flag = NetUtils.isInternetConnection(context);
        if (!flag) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        String sign = UserInfoHelper.getSign();
        String uplogin = UserInfoHelper.getUserId();
        // Without a stored sign or user id, the method returns without telling the view.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(uplogin)) {
            return;
        }
        flag = isViewBind();
        if (flag) {
            ApiFactory.createApiService()
                    .getSubUser(sign, uplogin)
                    .compose(TransformUtils.<BaseListModle<UserInfo>>mainThread())
                    .subscribe(new CallBack<BaseListModle<UserInfo>>() {
                        @Override
                        public void successful(BaseListModle<UserInfo> response) {
                            String code = response.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                // The cast requires getData() to return an ArrayList.
                                ArrayList<UserInfo> moddles = (ArrayList<UserInfo>) response.getData();
                                getView().getSubUserSuccess(moddles);
                            } else {
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void beginStart() {
                        }


                        @Override
                        public void onError(Throwable e) {
                            // Errors pass through handlerErro, as in the other presenters, before
                            // reaching the view.
                            String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });

        }
    }
}
