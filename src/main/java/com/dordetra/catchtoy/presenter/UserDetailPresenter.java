/*
 * Loads a user's profile from the backend for a given sign, caches it locally and hands it to the
 * bound view. When offline, the view gets a network error; with an empty sign or a detached view,
 * the call does nothing.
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
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.presenter.contract.UserDetailContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

public class UserDetailPresenter extends BasePresneter<UserDetailContract.View> implements UserDetailContract {

    public UserDetailPresenter(UserDetailContract.View view){
        attachView(view);
    }
    @Override
    public void getUserDetailBySign(final Context context, final String sign) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        }else{
            // Both conditions must hold; if either fails, the method returns without any message
            // to the view.
            if (!TextUtils.isEmpty(sign) && isViewBind()){
                ApiFactory
                        .createApiService()
                        .getUserInfo(sign)
                        .compose(TransformUtils.<BaseObjectModle<UserInfo> >mainThread())
                        .subscribe(new CallBack<BaseObjectModle<UserInfo>>() {
                            @Override
                            public void beginStart() {

                            }

                            @Override
                            public void successful(BaseObjectModle<UserInfo> body) {
                                String msg = body.getMsg();
                                // Only a msg equal to AppConfig.CODE counts as success; any other
                                // msg text is shown to the user as the error.
                                if(TextUtils.equals(msg, AppConfig.CODE)){
                                    UserInfo userInfo = body.getData();
                                    // A success reply with no data or an empty id is dropped
                                    // silently: it is neither stored nor reported.
                                    if(userInfo != null && !TextUtils.isEmpty(userInfo.getId())) {
                                        // The sign used for the request is copied onto the record
                                        // before caching, tying the stored profile to the sign
                                        // that fetched it.
                                        userInfo.setSign(sign);
                                        UserInfoHelper.insertOrReplace(userInfo);
                                        getView().getUserInfoSucess(userInfo);
                                    }
                                }else{
                                    getView().showErrorMessage(msg);
                                }
                            }

                            @Override
                            public void onError(final Throwable e) {
                                // Transport failures are turned into display text by
                                // HanlerErroPresenter from the exception message.
                                String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().showErrorMessage(erro);
                            }
                        });
            }
        }
    }
}
