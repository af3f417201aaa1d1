/*
 * Loads one page of the user's catch records for a given sign and passes the list to the view.
 * Before any request it checks, in order, the network, an empty sign, a zero page or page_size,
 * and whether a view is bound. Each failing check returns before loading is shown. The reply
 * succeeds only when msg equals AppConfig.CODE; otherwise msg is shown, or on error the mapped
 * exception message.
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
import com.dordetra.catchtoy.modle.response.RecordModdle;
import com.dordetra.catchtoy.presenter.contract.RecordContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

import java.util.List;

public class RecordPresenter extends BasePresneter<RecordContract.View> implements RecordContract {

    public RecordPresenter(RecordContract.View rootView) {
        attachView(rootView);
    }

    /**
     * Only a page or page_size equal to 0 is rejected; negative values still go to the request.
     */
    @Override
    public void getRecord(Context context, String sign, int page, int page_size) {
        if (!NetUtils.isInternetConnection(context)){
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // An empty sign returns silently with no message, unlike the zero checks below.
        if (TextUtils.isEmpty(sign)){
            return;
        }

        // A page or page_size of 0 shows the message and sends no request.
        if (page == 0){
            getView().showErrorMessage("暂无抓取记录");
            return;
        }

        if (page_size == 0){
            getView().showErrorMessage("暂无抓取记录");
            return;
        }

        if(!isViewBind()){
            return;
        }

        ApiFactory.createApiService()
                .getRecord(sign,page,page_size)
                .compose(TransformUtils.<BaseListModle<RecordModdle>>mainThread())
                .subscribe(new CallBack<BaseListModle<RecordModdle>>() {
                    @Override
                    public void successful(BaseListModle<RecordModdle> body) {
                        // The loading shown in beginStart is hidden first on both the success and
                        // error paths.
                        getView().hideLoading();

                        String msg = body.getMsg();
                        if (TextUtils.equals(msg,AppConfig.CODE)){
                            // The list for the requested page goes to getRecordSucess unchanged,
                            // whatever its length.
                            List<RecordModdle> data = body.getData();
                            getView().getRecordSucess(data);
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
                        String msg =HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(msg);
                    }
                });
    }

}
