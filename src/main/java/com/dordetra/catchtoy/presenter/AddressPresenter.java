/*
 * Validates shipping-address input and sends add, delete and update requests, plus a list fetch,
 * through the API service built by ApiFactory, reporting each result to the attached
 * AddressContrat.View. Each public method checks connectivity first, then the field rules, then
 * isViewBind, and only then subscribes. TransformUtils.mainThread switches the RxJava chain to the
 * main thread so the CallBack methods can touch the view. In every callback the response's msg is
 * compared with AppConfig.CODE to choose between the view's success method and showing msg as an
 * error.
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
import com.dordetra.catchtoy.modle.response.AddressModdle;
import com.dordetra.catchtoy.presenter.contract.AddressContrat;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

import java.util.List;

public class AddressPresenter extends BasePresneter<AddressContrat.View> implements AddressContrat {


    /**
     * The view is attached at construction so that getView() can be used from the first call; the
     * methods here call getView() without a null check.
     */
    public AddressPresenter(AddressContrat.View view) {
        super();
        attachView(view);
    }

    @Override
    public void addAddress(Context context, String sign, AddressModdle addressModdle) {
        // Connectivity is checked before anything else, so an offline user sees the network
        // message even when the model is null or invalid.
        boolean flag = NetUtils.isInternetConnection(context);
        if (!flag) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // A null model returns without any message to the view.
        if (addressModdle == null) {
            return;
        }
        String name = addressModdle.getName();


        if (TextUtils.isEmpty(name)) {
            getView().showErrorMessage("收货人不能为空");
            return;
        }
        String phone = addressModdle.getPhone();
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorMessage("收货人电话不能为空");
            return;
        }
        // The phone rules run in order and stop at the first failure: "13800000000" passes all of
        // them, "1380000000" (10 chars) fails on length, "23800000000" fails on the leading 1, and
        // "12800000000" fails on the 11/12 prefix. Only the length and the first two characters
        // are checked.
        if (phone.length() != 11) {
            getView().showErrorMessage("电话的位数不正确");
            return;
        }
        if (!phone.startsWith("1")) {
            getView().showErrorMessage("电话的格式不正确");
            return;
        }
        if (phone.startsWith("11") || phone.startsWith("12")) {
            getView().showErrorMessage("电话的格式不正确");
            return;
        }
        String details = addressModdle.getDetails();
        if (TextUtils.isEmpty(details)) {
            getView().showErrorMessage("收货地址不能为空");
            return;
        }
        // If the view has been detached by now, the method ends with no request and no message.
        flag = isViewBind();
        if (flag) {
            // The fields are read again from the model rather than from the locals checked above;
            // both hold the same values.
            ApiFactory.createApiService()
                    .addAddress(sign, addressModdle.getName(), addressModdle.getPhone(), addressModdle.getDetails())
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle response) {
                            getView().hideLoading();
                            // The server's msg acts as the status: it must equal AppConfig.CODE
                            // for success, and otherwise it is itself shown as the error text.
                            String code = response.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                getView().addAddressSucess();
                            } else {
                                //其他错误
                                getView().showErrorMessage(code);
                            }

                        }

                        @Override
                        public void beginStart() {
                            // Loading shown here is hidden in both successful and onError, so a
                            // finished request clears it either way.
                            getView().showLoading();

                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().hideLoading();
                            // e.getMessage() may be null; handlerErro maps a null or empty message
                            // to the generic service-error string.
                            String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });

        }

    }

    /**
     * Only sign and the address id are sent. Even so, the request is made only after name, phone
     * and details pass the same checks as addAddress, and the id itself is not checked here.
     */
    @Override
    public void deleteAddress(Context context, String sign, AddressModdle addressModdle) {
        boolean flag = NetUtils.isInternetConnection(context);
        if (!flag) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (addressModdle == null) {
            return;
        }
        String name = addressModdle.getName();
        if (TextUtils.isEmpty(name)) {
            getView().showErrorMessage("收货人不能为空");
            return;
        }
        String phone = addressModdle.getPhone();
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorMessage("收货人电话不能为空");
            return;
        }
        if (phone.length() != 11) {
            getView().showErrorMessage("电话的位数不正确");
            return;
        }
        if (!phone.startsWith("1")) {
            getView().showErrorMessage("电话的格式不正确");
            return;
        }
        if (phone.startsWith("11") || phone.startsWith("12")) {
            getView().showErrorMessage("电话的格式不正确");
            return;
        }

        String details = addressModdle.getDetails();
        if (TextUtils.isEmpty(details)) {
            getView().showErrorMessage("收货地址不能为空");
            return;
        }
        flag = isViewBind();
        if (flag) {
            ApiFactory.createApiService()
                    .deleteAddress(sign, addressModdle.getId())
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle response) {
                            getView().hideLoading();
                            // The same rule as addAddress applies: success only when msg equals
                            // AppConfig.CODE.
                            String code = response.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                getView().deleteAddressSucess();
                            } else {
                                //其他错误
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void beginStart() {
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

    @Override
    public void updateAddress(Context context, String sign, AddressModdle addressModdle) {
        boolean flag = NetUtils.isInternetConnection(context);
        if (!flag) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (addressModdle == null) {
            return;
        }
        // An update needs the id of an existing address. An empty id therefore stops the request
        // before the field checks, which add and delete do not do.
        String id = addressModdle.getId();
        if (TextUtils.isEmpty(id)) {
            getView().showErrorMessage("收货地址不存在");
            return;
        }

        String name = addressModdle.getName();
        if (TextUtils.isEmpty(name)) {
            getView().showErrorMessage("收货人不能为空");
            return;
        }

        String phone = addressModdle.getPhone();
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorMessage("收货人电话不能为空");
            return;
        }
        if (phone.length() != 11) {
            getView().showErrorMessage("电话的位数不正确");
            return;
        }
        if (!phone.startsWith("1")) {
            getView().showErrorMessage("电话的格式不正确");
            return;
        }
        if (phone.startsWith("11") || phone.startsWith("12")) {
            getView().showErrorMessage("电话的格式不正确");
            return;
        }

        String details = addressModdle.getDetails();
        if (TextUtils.isEmpty(details)) {
            getView().showErrorMessage("收货地址不能为空");
            return;
        }
        flag = isViewBind();
        if (flag) {
            // The id, name, phone and details are all sent to updateAddress, with sign as the
            // first argument.
            ApiFactory.createApiService()
                    .updateAddress(sign, addressModdle.getId(), addressModdle.getName(), addressModdle.getPhone(), addressModdle.getDetails())
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle response) {
                            getView().hideLoading();
                            String code = response.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                getView().updateAddressSucess();
                            } else {
                                //其他错误
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void beginStart() {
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

    /**
     * There is no input to validate here, so only connectivity and isViewBind guard the request.
     */
    @Override
    public void getAddress(Context context, String sign) {
        boolean flag = NetUtils.isInternetConnection(context);
        if (!flag) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        flag = isViewBind();
        if (flag) {
            ApiFactory.createApiService()
                    .getAddress(sign)
                    .compose(TransformUtils.<BaseListModle<AddressModdle>>mainThread())
                    .subscribe(new CallBack<BaseListModle<AddressModdle>>() {
                        @Override
                        public void successful(BaseListModle<AddressModdle> response) {
                            getView().hideLoading();
                            String code = response.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                // getData() is handed to the view as returned, with no filtering
                                // or null handling here.
                                List<AddressModdle> moddles = response.getData();
                                getView().getAddressSucess(moddles);
                            } else {
                                //其他错误
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void beginStart() {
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
}
