/*
 * Fetches a doll's detail from the doll service (createDollService, not the main API service) and
 * passes it to DollDetailContract.View. The request carries platform, goods id and a timestamp,
 * plus an MD5 sign computed over exactly those three values. The response wrapper WawaObjectModle
 * reports success through isDone and holds the payload in getRetval.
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
import com.dordetra.catchtoy.modle.basedoll.WawaObjectModle;
import com.dordetra.catchtoy.modle.response.DollDetail;
import com.dordetra.catchtoy.presenter.contract.DollDetailContract;
import com.dordetra.catchtoy.utils.MD5Utils;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class DollDetailPresenter extends BasePresneter<DollDetailContract.View> implements DollDetailContract {


    public DollDetailPresenter(DollDetailContract.View view) {
        super();
        attachView(view);
    }

    @Override
    public void getDollDetailById(Context context, String dollId) {
        boolean flag = NetUtils.isInternetConnection(context);
        if (!flag) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
     // An empty dollId returns without any message to the view.
     if(TextUtils.isEmpty(dollId)){
            return;
        }
        flag = isViewBind();
        if (flag) {
            // platform, goods_id and ts are put into the map and signed with MD5Utils.getSign. Any
            // parameter added to or changed in the request must be reflected in the map, or the
            // sign will not match the sent values.
            String platform = AppConfig.plaformId;
            // ts is the current time as a string; it is both signed and sent, so the same string
            // must be used in both places.
            String ts = "" + TimeUtils.getCureentTime();
            Map<String, String> map = new HashMap<>();
            map.put("platform", platform);
            map.put("goods_id", dollId);
            map.put("ts", ts);
            String sign = MD5Utils.getSign(map);
            ApiFactory.createDollService()
                    .getDollDetailById(platform, dollId, ts, sign)
                    .compose(TransformUtils.<WawaObjectModle<DollDetail>>mainThread())
                    .subscribe(new CallBack<WawaObjectModle<DollDetail>>() {
                        @Override
                        public void successful(WawaObjectModle<DollDetail> response) {
                            // When isDone is false the response is ignored, and the view gets
                            // neither data nor an error.
                            boolean done = response.isDone();
                            if (done) {
                                DollDetail data = response.getRetval();
                                getView().getDollDetailSucess(data);
                            }
                        }

                        @Override
                        public void beginStart() {
                        }


                        @Override
                        public void onError(Throwable e) {
                            String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });

        }
    }
}
