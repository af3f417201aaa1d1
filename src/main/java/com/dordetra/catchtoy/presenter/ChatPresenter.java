/*
 * Sends one chat message for the machine identified by deviceId and tells ChatContract.View when
 * the server accepts it. The checks run in order: connectivity, then sign, deviceId and content.
 * The request is then sent with no loading indicator and no isViewBind check.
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
import com.dordetra.catchtoy.presenter.contract.ChatContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

public class ChatPresenter extends BasePresneter<ChatContract.View> implements ChatContract {


    public ChatPresenter(ChatContract.View view) {
        super();
        attachView(view);
    }

    @Override
    public void sendChat(Context context, String sign, String deviceId, String content) {
        boolean flag = NetUtils.isInternetConnection(context);
        if (!flag) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (TextUtils.isEmpty(sign)) {
            getView().showErrorMessage("用户异常");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            getView().showErrorMessage("娃娃机异常");
            return;
        }
        // Empty content is dropped without any message to the view, unlike the empty sign and
        // deviceId cases above.
        if(TextUtils.isEmpty(content)){
            return;
        }

        ApiFactory.createApiService()
                .sendChat(sign, deviceId, content)
                .compose(TransformUtils.<BaseObjectModle>mainThread())
                .subscribe(new CallBack<BaseObjectModle>() {
                    @Override
                    public void beginStart() {
                    }

                    @Override
                    public void successful(BaseObjectModle body) {
                        // Success means msg equals AppConfig.CODE; any other msg is shown as the
                        // error.
                        String code = body.getMsg();
                        if (TextUtils.equals(code, AppConfig.CODE)) {
                            getView().sendChatSuccess();
                        } else {
                            //其他错误
                            getView().showErrorMessage(code);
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
