/*
 * Holds one process-wide helper that starts the WX OpenSDK login and guards its callback with a
 * one-time random state. login stores a fresh state in authState and sends it with the auth
 * request. checkAuthState, called from the entry activity, compares the returned state with that
 * stored value and then clears it.
 */
package com.dordetra.catchtoy.wxapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dordetra.catchtoy.base.BaseApplication;
import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.utils.ToastUtils;

import java.security.SecureRandom;

public class WXManager {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static WXManager mInstance;
    private IWXAPI wxapi;
    private String authState;

    public static WXManager getInstance() {
        if (mInstance == null) {
            synchronized (WXManager.class) {
                if (mInstance == null) {
                    mInstance = new WXManager();
                }
            }
        }
        return mInstance;
    }

    private boolean regToWx() {
        wxapi = getWxapi();
        return wxapi.registerApp(AppConfig.WX_APP_ID);
    }

    public boolean login() {
        boolean result = false;
        boolean registered = regToWx();
        // Registration runs before the install check; the result is true only when the app is
        // installed, registration succeeded and sendReq accepted the request.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showToast("您的手机没有安装微信");
        } else if (registered) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = newAuthState();
            result = wxapi.sendReq(req);
        }
        return result;
    }

    public IWXAPI getWxapi() {
        // Each call builds a new IWXAPI and replaces the stored one.
        wxapi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), AppConfig.WX_APP_ID);
        return wxapi;
    }

    private synchronized String newAuthState() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking keeps each byte to two digits: byte -1 becomes 255 and prints "ff", so 16
            // bytes always give 32 hex characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        authState = sb.toString();
        return authState;
    }

    synchronized boolean checkAuthState(String state) {
        String expected = authState;
        // The state is cleared before the comparison, so each state can match at most once, and a
        // check with no pending state returns false.
        authState = null;
        return expected != null && expected.equals(state);
    }

}
