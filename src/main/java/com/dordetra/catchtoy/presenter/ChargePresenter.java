/*
 * Drives coin purchases: getChargeType loads the charge options, and toCharge turns a chosen
 * option into a WeChat Pay order. toCharge asks the payUnifiedorder endpoint for an order, copies
 * its fields into a PayReq and passes that to the WeChat SDK through IWXAPI.sendReq. The view is
 * told of success once the request is handed off; the payment outcome is not handled here.
 */
package com.dordetra.catchtoy.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.lib.api.ApiFactory;
import com.dordetra.catchtoy.lib.base.BasePresneter;
import com.dordetra.catchtoy.lib.http.CallBack;
import com.dordetra.catchtoy.lib.http.TransformUtils;
import com.dordetra.catchtoy.modle.base.BaseListModle;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.ChargeModdle;
import com.dordetra.catchtoy.modle.response.wx.PayOrder;
import com.dordetra.catchtoy.presenter.contract.ChargeCoinContract;
import com.dordetra.catchtoy.utils.AppUtils;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.RandomUtil;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.utils.TimeUtils;
import com.dordetra.catchtoy.utils.ToastUtils;

import java.util.List;

public class ChargePresenter extends BasePresneter<ChargeCoinContract.View> implements ChargeCoinContract {


    public ChargePresenter(ChargeCoinContract.View view) {
        super();
        attachView(view);
    }

    @Override
    public void toCharge(final Context context, ChargeModdle chargeModdle) {
        boolean flag = NetUtils.isInternetConnection(context);
        if (!flag) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // A null option means nothing was picked, so the user is asked to choose an amount.
        if (chargeModdle == null) {
            getView().showErrorMessage("请选择充值金额");
            return;
        }
        flag = isViewBind();
        if (flag) {
            String uplogin = UserInfoHelper.getUserId();
            String id = chargeModdle.getId();
            // attach joins the user id and the option id with a comma, for example "8801,5", and
            // is passed to payUnifiedorder as is.
            String attach = uplogin + "," + id;//透传参数(uplogin，id)
            String random = RandomUtil.generateNum(3);
            // The order id joins the time string, a literal "1", the RandomUtil value and the user
            // id. With random "047" and user id "8801", it ends in "10478801". Its length grows
            // with the length of the user id.
            String outId = TimeUtils.getDateTo_YYMMDDHHMMSS() + "1" + random + uplogin;
            String money = chargeModdle.getMoney();
            // The device IP from AppUtils.getIp is sent with the order request.
            String ip = AppUtils.getIp(context);
            ApiFactory.createApiService()
                    .payUnifiedorder(attach, outId, money, ip)
                    .compose(TransformUtils.<PayOrder>mainThread())
                    .subscribe(new CallBack<PayOrder>() {
                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void successful(PayOrder payOrder) {
                            // A null order, or WeChat not being installed, ends the flow without
                            // calling the view; in the second case only a toast is shown.
                            if (payOrder != null) {
                                PayReq request = new PayReq();
                                request.appId = payOrder.getAppid();
                                request.partnerId = payOrder.getPartnerid();
                                request.prepayId = payOrder.getPrepayid();
                                request.packageValue = payOrder.getPackageX();
                                request.nonceStr = payOrder.getNoncestr();
                                // PayReq.timeStamp is a String, so the numeric timestamp is
                                // appended to an empty string.
                                request.timeStamp = "" + payOrder.getTimestamp();
                                request.sign = payOrder.getSign();
                                // A new IWXAPI is created for each payment with
                                // AppConfig.WX_APP_ID.
                                IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(context, AppConfig.WX_APP_ID);
                                if(mWeixinAPI!=null){
                                    if (!mWeixinAPI.isWXAppInstalled()) {
                                        ToastUtils.showToast("您的手机没有安装微信");
                                    } else {
                                        mWeixinAPI.sendReq(request);
                                        // toChargeSucess fires right after sendReq, before the
                                        // user has paid inside WeChat.
                                        getView().toChargeSucess();
                                    }
                                }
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
    public void getChargeType(Context context, String sign) {
        boolean flag = NetUtils.isInternetConnection(context);
        if (!flag) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // Unlike toCharge, this method takes sign from the caller and has no isViewBind guard.
        if (TextUtils.isEmpty(sign)) {
            getView().showErrorMessage("用户信息异常");
            return;
        }
        ApiFactory.createApiService()
                .getChargeList(sign)
                .compose(TransformUtils.<BaseListModle<ChargeModdle>>mainThread())
                .subscribe(new CallBack<BaseListModle<ChargeModdle>>() {
                    @Override
                    public void successful(BaseListModle<ChargeModdle> response) {
                        getView().hideLoading();
                        String code = response.getMsg();
                        if (TextUtils.equals(code, AppConfig.CODE)) {
                            List<ChargeModdle> moddles = response.getData();
                            getView().getChargeTypeSucess(moddles);
                        } else {
                            //其他错误
                            getView().showErrorMessage(code);
                        }
                    }

                    @Override
                    public void beginStart() {
                        // showLoading here is paired with hideLoading in both successful and
                        // onError.
                        getView().showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erro);
                    }
                });
    }
}
