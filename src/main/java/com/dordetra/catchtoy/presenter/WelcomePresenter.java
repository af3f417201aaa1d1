/*
 * Signs a user in automatically from a stored WX profile when the welcome screen opens. autoLogin
 * checks the network and reads the profile, then userLogin sends its openid, nickname, sex and
 * head image URL. On a success code the reply's UserInfo is given the local profile fields, saved,
 * and passed to getUserDetail. That method fetches the full record with the new sign, merges the
 * same fields again, saves it, and reports loginSuccess. checkVersion only checks the network and
 * the bound view.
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
import com.dordetra.catchtoy.modle.helper.WXUserHelper;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;
import com.dordetra.catchtoy.presenter.contract.WelcomeContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

public class WelcomePresenter extends BasePresneter<WelcomeContract.View> implements WelcomeContract {
    public WelcomePresenter(WelcomeContract.View view) {
        attachView(view);
    }

    @Override
    public void autoLogin(Context context) {

        if (NetUtils.isInternetConnection(context)) {
            WXUserInfo userInfo = WXUserHelper.getWXUserInfo();

            // Without a stored profile, login is not attempted and the view is told it failed.
            if (userInfo != null) {
                userLogin(userInfo);
            } else {
                getView().autoLoginFailure();
            }
        } else {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        }
    }


    private void userLogin(final WXUserInfo wxUserInfo) {
        // Sex is turned into text by string joining, so a sex of 1 gives "1". That same string is
        // sent and stored.
        final String sexStr = "" + wxUserInfo.getSex();
        ApiFactory.createApiService().login(wxUserInfo.getOpenid(), wxUserInfo.getNickname(), sexStr, wxUserInfo.getHeadimgurl())
                .compose(TransformUtils.<BaseObjectModle<UserInfo>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<UserInfo>>() {
                    @Override
                    public void successful(BaseObjectModle<UserInfo> body) {

                        String msg = body.getMsg();
                        if (TextUtils.equals(msg, AppConfig.CODE)) {
                            UserInfo info = body.getData();

                            // The reply's profile fields are replaced with the local WX values
                            // before saving, so the stored row matches the profile that was sent.
                            info.setOpenid(wxUserInfo.getOpenid());
                            info.setNickname(wxUserInfo.getNickname());
                            info.setHeadimgurl(wxUserInfo.getHeadimgurl());
                            info.setSex(sexStr);

                            Long rowId = UserInfoHelper.insertOrReplace(info);

                            // A row id of -1 stops the chain: no detail request is made and the
                            // view gets no callback.
                            if (rowId != -1) {
                                getUserDetail(info);
                            }

                        } else {
                            // A non-success msg is shown, and the view is also told login failed
                            // so it can move on.
                            getView().showErrorMessage(msg);
                            getView().autoLoginFailure();
                        }

                    }

                    @Override
                    public void beginStart() {

                    }

                    // Network or parse errors only show a message; autoLoginFailure is not called
                    // here.
                    @Override
                    public void onError(Throwable e) {
                        String erro = e.getMessage();
                        erro = HanlerErroPresenter.handlerErro(erro);
                        getView().showErrorMessage(erro);
                    }
                });
    }

    /**
     * This uses the sign returned by login. The detail response is given that sign, the openid and
     * the profile fields from the stored record before it replaces it.
     */
    private void getUserDetail(final UserInfo info) {

        ApiFactory.createApiService().getUserInfo(info.getSign())
                .compose(TransformUtils.<BaseObjectModle<UserInfo>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<UserInfo>>() {
                    @Override
                    public void successful(BaseObjectModle<UserInfo> body) {


                        String msg = body.getMsg();
                        if (TextUtils.equals(msg, AppConfig.CODE)) {
                            UserInfo userInfo = body.getData();
                            userInfo.setSign(info.getSign());
                            userInfo.setOpenid(info.getOpenid());
                            userInfo.setNickname(info.getNickname());
                            userInfo.setHeadimgurl(info.getHeadimgurl());
                            userInfo.setSex(info.getSex());

                            // If this save returns -1, loginSuccess is not called and the view is
                            // not notified.
                            Long rowId = UserInfoHelper.insertOrReplace(userInfo);

                            if (rowId != -1) {
                                getView().loginSuccess();
                            }

                        } else {
                            getView().showErrorMessage(msg);
                            getView().autoLoginFailure();
                        }


                    }

                    @Override
                    public void beginStart() {

                    }

                    // As in userLogin, an error shows a message without calling autoLoginFailure.
                    @Override
                    public void onError(Throwable e) {
                        String erro = e.getMessage();
                        erro = HanlerErroPresenter.handlerErro(erro);
                        getView().showErrorMessage(erro);
                    }
                });

    }

    /**
     * Online and with a bound view, this makes no request. Offline, it reports through
     * checkVerErro rather than showErrorMessage.
     */
    @Override
    public void checkVersion(Context context) {

        if (NetUtils.isInternetConnection(context)) {
            if (!isViewBind()) {
                return;
            }

        } else {
            getView().checkVerErro(ResUtils.getString(R.string.NetException));
        }
    }
}
