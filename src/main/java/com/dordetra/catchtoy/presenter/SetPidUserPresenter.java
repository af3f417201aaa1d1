/*
 * Sends a user id derived from pid to the setPidUser request, signed with the stored sign from
 * UserInfoHelper. pid must parse as a JSON object with an app_name field; otherwise the exception
 * is printed and the method returns without a request. The request runs with no loading indicator,
 * and its callback passes nothing to the view.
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
import com.dordetra.catchtoy.presenter.contract.SetPidUserContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

import org.json.JSONObject;

public class SetPidUserPresenter extends BasePresneter<SetPidUserContract.View> implements SetPidUserContract {

    public SetPidUserPresenter(SetPidUserContract.View rootView) {
        attachView(rootView);
    }

    @Override
    public void setPidUser(Context context, String pid){
        if (!NetUtils.isInternetConnection(context)){
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if (TextUtils.isEmpty(pid)){
            return;
        }

        // userid starts as the whole pid string and is replaced only when app_name matches. With
        // any other app_name the JSON text itself is sent: pid {"app_name":"x","userid":"5"} sends
        // that whole string, while the matching app_name would send 5.
        String userid = pid;
        try {
            JSONObject object = new JSONObject(pid);
            String app_name = object.getString("app_name");
            if (TextUtils.equals(app_name,"zhuawawalianmeng")){
                userid = object.getString("userid");//pid 来源
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (TextUtils.isEmpty(userid)){
            return;
        }

        final String sign = UserInfoHelper.getSign();

        if (!isViewBind()){
            return;
        }

        ApiFactory.createApiService()
                .setPidUser(sign,userid)
                .compose(TransformUtils.<BaseObjectModle>mainThread())
                .subscribe(new CallBack<BaseObjectModle>() {
                    @Override
                    public void successful(BaseObjectModle body) {
                        String msg = body.getMsg();
                        if (TextUtils.equals(msg,AppConfig.CODE)){
                        }
                    }

                    @Override
                    public void beginStart() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
