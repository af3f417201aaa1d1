/*
 * Handles mailing of caught dolls: it lists the dolls a user has caught page by page, sends a
 * chosen set to a delivery address and fetches a post order string. Each method checks the network
 * first, then rejects an empty sign with a user message before any request is made. getCatchedDoll
 * and sendCatchedDoll show loading when their callback starts and hide it on success or error.
 * getPostOrder runs without any loading indicator. A reply counts as success only when its msg
 * equals AppConfig.CODE; otherwise msg is shown as the error text.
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
import com.dordetra.catchtoy.modle.base.BaseObjectModle;
import com.dordetra.catchtoy.modle.response.RecordModdle;
import com.dordetra.catchtoy.presenter.contract.PostDollContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

import java.util.List;

public class PostDollPresenter extends BasePresneter<PostDollContract.View> implements PostDollContract {

    public PostDollPresenter(PostDollContract.View rootView) {
        attachView(rootView);
    }

    @Override
    public void getCatchedDoll(Context context,String sign, final int page, final int page_size) {
        if (!NetUtils.isInternetConnection(context)){
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if (TextUtils.isEmpty(sign)){
            getView().showErrorMessage("用户异常");
            return;
        }

        ApiFactory.createApiService()
                .getCatchedDoll(sign,page,page_size)
                .compose(TransformUtils.<BaseListModle<RecordModdle>>mainThread())
                .subscribe(new CallBack<BaseListModle<RecordModdle>>() {
                    @Override
                    public void successful(BaseListModle<RecordModdle> body) {
                        getView().hideLoading();
                        String msg = body.getMsg();
                        if (TextUtils.equals(msg,AppConfig.CODE)){
                            // The list in BaseListModle is handed to the view as is, with whatever
                            // paging the server applied.
                            List<RecordModdle> data = body.getData();
                            getView().getCatchedDollSucess(data);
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
                        String msg = e.getMessage();

                        // The raw exception message is mapped through
                        // HanlerErroPresenter.handlerErro before it is shown.
                        msg = HanlerErroPresenter.handlerErro(msg);
                        getView().showErrorMessage(msg);
                    }
                });
    }

    @Override
    public void sendCatchedDoll(Context context,String sign, List<RecordModdle> selectDoll, String addressid) {
        if (!NetUtils.isInternetConnection(context)){
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if (TextUtils.isEmpty(sign)){
            getView().showErrorMessage("用户异常");
            return;
        }

        if(selectDoll.size() == 0){
            getView().showErrorMessage("没有要邮寄的娃娃");
            return;
        }

        if(TextUtils.isEmpty(addressid)){
            getView().showErrorMessage("收货地址异常");
            return;
        }

        // A comma is appended after every selected doll's id, including the last one: ids 3 and 7
        // give the string "3,7,".
        StringBuffer code = new StringBuffer();
        for(int i = 0 ; i < selectDoll.size(); i++){
            code.append(selectDoll.get(i).getId()+",");
        }

        ApiFactory.createApiService()
                .sendCatchedDoll(sign,code.toString(),addressid)
                .compose(TransformUtils.<BaseObjectModle>mainThread())
                .subscribe(new CallBack<BaseObjectModle>() {
                    @Override
                    public void successful(BaseObjectModle body) {
                        getView().hideLoading();
                        String msg = body.getMsg();
                        if (TextUtils.equals(msg,AppConfig.CODE)){
                            // Success passes nothing back; the view is only told that the send
                            // went through.
                            getView().sendCatchedDollSucess();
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
                        String msg = e.getMessage();

                        msg = HanlerErroPresenter.handlerErro(msg);
                        getView().showErrorMessage(msg);
                    }
                });

    }

    @Override
    public void getPostOrder(Context context, String sign) {
        if (!NetUtils.isInternetConnection(context)){
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if (TextUtils.isEmpty(sign)){
            getView().showErrorMessage("用户异常");
            return;
        }

        // Of the three methods, only this one also checks that a view is bound before sending.
        if (!isViewBind()){
            return;
        }

        ApiFactory.createApiService()
                .getPostOrder(sign)
                .compose(TransformUtils.<BaseObjectModle<String>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<String>>() {
                    @Override
                    public void successful(BaseObjectModle<String> body) {
                        // No loading is hidden here because none was shown: beginStart below is
                        // empty.
                        String msg = body.getMsg();
                        if (TextUtils.equals(msg,AppConfig.CODE)){
                            // The data string is passed to the view without checks, so null or
                            // empty data reaches the view as well.
                            getView().getPostOrderSucess(body.getData());
                        }else {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = e.getMessage();
                        msg = HanlerErroPresenter.handlerErro(msg);
                        getView().showErrorMessage(msg);
                    }
                });
    }
}
