/*
 * Refreshes the cached current user from the backend, using the sign stored on that cached record.
 * A missing record or an empty sign asks the user to log in again. Otherwise the fetched profile
 * is stamped with the same sign and written back through UserInfoHelper. The view is told only
 * when that write yields a row id other than -1.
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
import com.dordetra.catchtoy.presenter.contract.UserInfoDetailContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

public class UserInfoDetailPresenter extends BasePresneter<UserInfoDetailContract.View> implements UserInfoDetailContract {

    public UserInfoDetailPresenter(UserInfoDetailContract.View view){
        attachView(view);
    }
    @Override
    public void getUserInfoBySign(Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        }else{
            // Reads the locally stored user; the sign on it is the only credential this request
            // uses.
            UserInfo info = UserInfoHelper.getUserInfo();
            if (info == null){
                getView().showErrorMessage("请重新登录");
                return;
            }
            // Final so the response callback can copy it onto the newly fetched record.
            final String sign = info.getSign();
            if (TextUtils.isEmpty(sign)){
                getView().showErrorMessage("请重新登录");
                return;
            }else{
                // With a detached view the request is not sent and nothing is reported.
                if (isViewBind()) {
                    ApiFactory
                            .createApiService()
                            .getUserInfo(sign)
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
                                        // A success reply without data ends the call with no
                                        // message and no cache change.
                                        if (userInfo == null) {
                                            return;
                                        }
                                        // Copying the request's sign back keeps the cached row
                                        // usable by later calls that read the sign from it.
                                        userInfo.setSign(sign);
                                        userInfo.setNickname(userInfo.getNickname());
                                        userInfo.setHeadimgurl(userInfo.getHeadimgurl());
                                        userInfo.setSex(userInfo.getSex());
                                        // insertOrReplace overwrites the cached user. A row id of
                                        // -1 is treated as a failed write, and the view then gets
                                        // no success call.
                                        Long rowId = UserInfoHelper.insertOrReplace(userInfo);
                                        if (rowId != -1) {
                                            getView().getUserInfoSuccess();
                                        }
                                    } else {
                                        // Any non-success msg is shown to the user verbatim.
                                        getView().showErrorMessage(msg);
                                    }
                                }

                                @Override
                                public void onError(final Throwable e) {
                                    String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                                    getView().showErrorMessage(erro);
                                }
                            });
                }
            }
        }
    }
}
