/*
 * Receives the WX OpenSDK's callback intent, handles one response and finishes. A successful auth
 * response whose state matches has its code stored in preferences and exchanged through the
 * presenter. An ERR_BAN response instead retries from the cached token, then from the stored code,
 * and last with a fresh login. The presenter reports back through the WXContract.View methods,
 * where token verification leads to a refresh and loaded user info opens MainActivity.
 */
package com.dordetra.catchtoy.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dordetra.catchtoy.constant.PreferencesTag;
import com.dordetra.catchtoy.modle.helper.WXTokenHelper;
import com.dordetra.catchtoy.modle.response.wx.WXToken;
import com.dordetra.catchtoy.presenter.WXPresenter;
import com.dordetra.catchtoy.presenter.contract.WXContract;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.utils.SharedPreferencesUtils;
import com.dordetra.catchtoy.utils.ToastUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, WXContract.View {
    private IWXAPI mApi;
    private Context context;
    private WXToken token;
    private WXPresenter wxPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Read once here; the ERR_BAN branch and both verify callbacks use this snapshot.
        token = WXTokenHelper.getToken();
        wxPresenter = new WXPresenter(this);
        mApi = WXManager.getInstance().getWxapi();
        // handleIntent parses the launching intent and calls onReq or onResp on this activity.
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_BAN:
                if (token != null) {
                    wxPresenter.verifyWXAccessToken(context, token.getAccess_token(), token.getOpenid());
                } else {
                    String wxCode = SharedPreferencesUtils.getString(PreferencesTag.WXCODE);
                    if (!TextUtils.isEmpty(wxCode)) {
                        wxPresenter.getWXAccessToken(context, wxCode);
                    } else {
                        WXManager.getInstance().login();
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // Any response that is not a SendAuth.Resp throws here and is only logged.
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    // checkAuthState clears the saved state on each call, so a second response
                    // carrying the same state is ignored.
                    if (WXManager.getInstance().checkAuthState(authResp.state)) {
                        String code = authResp.code;
                        SharedPreferencesUtils.putString(PreferencesTag.WXCODE, code);
                        wxPresenter.getWXAccessToken(context, code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        // This runs after every branch, so the activity finishes whatever the error code,
        // including ignored and failed responses.
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMessage(String erroMsg) {
        ToastUtils.showToast(erroMsg);
    }

    @Override
    public void getWXAccessTokenSuccess() {

    }

    @Override
    public void refreshWXRefreshTokenSuccess() {

    }

    @Override
    public void verifyWXAccessTokenSuccess() {
        // Whether verification succeeds or fails, the same refresh is requested with the cached
        // refresh token.
        wxPresenter.refreshWXRefreshToken(context, token.getRefresh_token());
    }

    @Override
    public void verifyWXAccessTokenFailed() {
        wxPresenter.refreshWXRefreshToken(context, token.getRefresh_token());

    }

    @Override
    public void getWXUserInfoSuccess() {
        MainActivity.jumpTo(context);
        finish();
    }
}
