/*
 * Runs the login sequence and keeps the signed-in user in local storage through UserInfoHelper.
 * userWXLogin checks the network and the view binding, then hands off to the WXManager singleton's
 * login. userLogin posts the profile fields of a UserInfo (openid, nickname, sex, headimgurl).
 * When the reply carries a sign, userLogin stores that record and calls getUserInfo with the sign.
 * getUserInfo fetches the full record for that sign, stores it again with the sign attached and
 * tells the view that login is complete. Each request hides loading on both success and error, and
 * a msg other than AppConfig.CODE is shown as the error.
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
import com.dordetra.catchtoy.presenter.contract.LoginContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.wxapi.WXManager;

public class LoginPresenter extends BasePresneter<LoginContract.View> implements LoginContract {

    public LoginPresenter(LoginContract.View rootView) {
        attachView(rootView);
    }

    @Override
    public void userWXLogin(Context context){
        if (!NetUtils.isInternetConnection(context)){
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (!isViewBind()){
            return;
        }

        // No server request or view callback happens here; the presenter only triggers WXManager's
        // login.
        WXManager.getInstance().login();
    }

    @Override
    public void userLogin(final Context context, UserInfo info) {
        if (!NetUtils.isInternetConnection(context)){
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        ApiFactory.createApiService()
                .login(info.getOpenid(),info.getNickname(),info.getSex(),info.getHeadimgurl())
                .compose(TransformUtils.<BaseObjectModle<UserInfo>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<UserInfo>>() {
                    @Override
                    public void successful(BaseObjectModle<UserInfo> body) {
                        getView().hideLoading();

                        String msg = body.getMsg();
                        if (TextUtils.equals(msg,AppConfig.CODE)){
                            UserInfo info = body.getData();
                            // A success reply is still rejected when its data is null or its sign
                            // is empty, because the following getUserInfo call needs that sign.
                            // Both cases show the same fixed failure message.
                            if (info==null){
                                getView().showErrorMessage(("登陆失败"));
                                return;
                            }

                            if (TextUtils.isEmpty(info.getSign())){
                                getView().showErrorMessage(("登陆失败"));
                                return;
                            }

                            // The partial record is stored first, and the full record from
                            // getUserInfo later replaces it through the same insertOrReplace.
                            // Loading is hidden above and shown again when the second request
                            // starts.
                            UserInfoHelper.insertOrReplace(info);
                            getUserInfo(context,info.getSign());
                        }else {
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
    public void getUserInfo(Context context, final String sign) {
        if (!NetUtils.isInternetConnection(context)){
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        ApiFactory.createApiService()
                .getUserInfo(sign)
                .compose(TransformUtils.<BaseObjectModle<UserInfo>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<UserInfo>>() {
                    @Override
                    public void successful(BaseObjectModle<UserInfo> body) {
                        getView().hideLoading();

                        String msg = body.getMsg();
                        if (TextUtils.equals(msg,AppConfig.CODE)){
                            UserInfo info = body.getData();
                            // Null data or an empty id ends silently: loading is already hidden,
                            // no message is shown and getUserInfoSuccess is never called.
                            if (info ==null){
                                return;
                            }

                            String code = info.getId();
                            if (TextUtils.isEmpty(code)){
                                return;
                            }

                            // The sign used for this request is copied onto the fetched record
                            // before it is stored, so the stored record carries the same sign as
                            // the request.
                            info.setSign(sign);
                            UserInfoHelper.insertOrReplace(info);
                            // Reached only after the record has been stored.
                            getView().getUserInfoSuccess();
                        }else {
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
}
