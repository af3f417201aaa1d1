/*
 * Runs the WeChat login chain and reports to the bound view. getWXAccessToken trades an
 * authorization code for a token, and refreshWXRefreshToken renews one from a refresh token. Both
 * store the token and, when the store returns a row id other than -1, continue to getWXUserInfo.
 * That step stores the WeChat profile and calls userLogin, which registers the user with the app
 * backend and caches the returned record. getUserDetail then fetches the full profile by sign,
 * overlays the WeChat fields and tells the view on a successful write. verifyWXAccessToken stands
 * apart and only reports whether a token pair is accepted.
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
import com.dordetra.catchtoy.modle.helper.WXTokenHelper;
import com.dordetra.catchtoy.modle.helper.WXUserHelper;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.modle.response.wx.BaseWX;
import com.dordetra.catchtoy.modle.response.wx.WXToken;
import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;
import com.dordetra.catchtoy.presenter.contract.WXContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

public class WXPresenter extends BasePresneter<WXContract.View> implements WXContract {
    public WXPresenter(WXContract.View view) {
        attachView(view);
    }

    @Override
    public void getWXAccessToken(final Context context,String code) {
        // The network is checked only at the public entry points; the later backend steps in the
        // chain rely on this earlier check.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        } else {
            // The app id and secret from AppConfig accompany the code; "authorization_code" is the
            // OAuth grant type for exchanging a code.
            String appId = AppConfig.WX_APP_ID;
            String appSecret = AppConfig.WX_APP_SECRET;
            ApiFactory
                    .createWXService()
                    .getWXAccessToken(appId, appSecret, code, "authorization_code")
                    .compose(TransformUtils.<WXToken>mainThread())
                    .subscribe(new CallBack<WXToken>() {
                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void successful(WXToken body) {
                            // An errcode of 0 marks success; any other value shows a fixed failure
                            // message and stops the chain.
                            int erroCode = body.getErrcode();
                            if (erroCode == 0){
                                // The token is persisted before the profile request, so it stays
                                // cached even if later steps fail. A -1 row id stops the chain
                                // without telling the view.
                                Long rowId = WXTokenHelper.insertOrReplace(body);
                                if (rowId != -1) {
                                    // Continues with the access token and openid from this same
                                    // reply.
                                    getWXUserInfo(context,body.getAccess_token(),body.getOpenid());
                                }
                            }else{
                                getView().showErrorMessage("微信授权失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

    /**
     * access_token无效刷新access_token
     *
     * @param context
     * @param refresh_token
     */
    @Override
    public void refreshWXRefreshToken(final Context context, String refresh_token) {
        // Unlike the code exchange, this request sends no app secret: only the app id, the grant
        // type "refresh_token" and the token itself.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        } else {
            String appId = AppConfig.WX_APP_ID;
            ApiFactory
                    .createWXService()
                    .refreshWXRefreshToken(appId, "refresh_token", refresh_token)
                    .compose(TransformUtils.<WXToken>mainThread())
                    .subscribe(new CallBack<WXToken>() {
                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void successful(WXToken body) {
                            int erroCode = body.getErrcode();
                            if (erroCode == 0){
                                // A renewed token replaces the stored one and then follows the
                                // same path as a newly obtained token.
                                Long rowId = WXTokenHelper.insertOrReplace(body);
                                if (rowId != -1) {
                                    getWXUserInfo(context,body.getAccess_token(),body.getOpenid());
                                }
                            }else{
                                getView().showErrorMessage("微信授权失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

    @Override
    public void verifyWXAccessToken(final Context context, String access_token, String openid) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        } else {
            // Only checks the pair; nothing is stored and the chain does not continue.
            ApiFactory
                    .createWXService()
                    .verifyWXAccessToken(access_token, openid)
                    .compose(TransformUtils.<BaseWX>mainThread())
                    .subscribe(new CallBack<BaseWX>() {
                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void successful(BaseWX body) {
                            int code = body.getErrcode();
                            // Errcode 0 maps to the success callback; any other value maps to the
                            // failure callback.
                            if (code == 0) {
                                getView().verifyWXAccessTokenSuccess();
                            }else{
                                getView().verifyWXAccessTokenFailed();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

    /**
     * 获取微信用户信息
     *
     * @param context
     * @param access_token
     * @param openid
     */
    @Override
    public void getWXUserInfo(final Context context, final String access_token, final String openid) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        } else {
            ApiFactory
                    .createWXService()
                    .getWXUserInfo(access_token, openid,"zh-CN")
                    .compose(TransformUtils.<WXUserInfo>mainThread())
                    .subscribe(new CallBack<WXUserInfo>() {
                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void successful(WXUserInfo body) {
                            int code = body.getErrcode();
                            if (code == 0){
                                // The WeChat profile is cached without checking the write result,
                                // then passed on to the backend login.
                                WXUserHelper.insertOrReplace(body);
                                userLogin(body);
                            }else{
                                getView().showErrorMessage("微信授权失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

    /**
     * Reached only from getWXUserInfo's success path, so it has no network or view-bound check of
     * its own.
     */
    private void userLogin(final WXUserInfo wxUserInfo) {
        // Concatenating with an empty string turns the sex value into text, so for example 1
        // becomes "1", the form passed to login and stored on UserInfo.
        final String  sexStr = wxUserInfo.getSex()+"";
        ApiFactory
                .createApiService()
                .login(wxUserInfo.getOpenid(),wxUserInfo.getNickname(),sexStr,wxUserInfo.getHeadimgurl())
                .compose(TransformUtils.<BaseObjectModle<UserInfo>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<UserInfo>>() {
                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void successful(BaseObjectModle<UserInfo> body) {
                        String msg = body.getMsg();
                        // On a success msg, the backend record gets the WeChat openid, nickname,
                        // head image and sex, so the cached row holds both the backend data and
                        // the WeChat fields.
                        if (TextUtils.equals(msg,AppConfig.CODE)){
                            UserInfo info = body.getData();
                            info.setOpenid(wxUserInfo.getOpenid());
                            info.setNickname(wxUserInfo.getNickname());
                            info.setHeadimgurl(wxUserInfo.getHeadimgurl());
                            info.setSex(sexStr);
                            Long rowId = UserInfoHelper.insertOrReplace(info);
                            // A -1 row id stops the chain silently; otherwise the detail request
                            // uses the sign from this login reply.
                            if (rowId != -1){
                                getUserDetail(info);
                            }
                        }else{
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erro);
                    }
                });
    }

    /**
     * Second backend request of the chain: fetches the full profile by the sign that userLogin
     * just received.
     */
    private void getUserDetail(final UserInfo info){
        ApiFactory
                .createApiService()
                .getUserInfo(info.getSign())
                .compose(TransformUtils.<BaseObjectModle<UserInfo>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<UserInfo>>() {
                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void successful(BaseObjectModle<UserInfo> body) {
                        String msg = body.getMsg();
                        if (TextUtils.equals(msg, AppConfig.CODE)) {
                            UserInfo userInfo = body.getData();
                            // The detail reply is overlaid with the sign and WeChat fields from
                            // the login record before it replaces that record, so those values
                            // survive whatever the detail reply holds for them.
                            userInfo.setSign(info.getSign());
                            userInfo.setOpenid(info.getOpenid());
                            userInfo.setNickname(info.getNickname());
                            userInfo.setHeadimgurl(info.getHeadimgurl());
                            userInfo.setSex(info.getSex());
                            Long rowId = UserInfoHelper.insertOrReplace(userInfo);
                            if (rowId != -1){
                                // The view learns of login success only here, after every step has
                                // stored its data.
                                getView().getWXUserInfoSuccess();
                            }
                        }else{
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure at this step reports the mapped error text, and no further
                        // request follows.
                        String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erro);
                    }
                });
    }
}
