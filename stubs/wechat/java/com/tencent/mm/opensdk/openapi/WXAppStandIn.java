package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.security.SecureRandom;

/**
 * Stands in for the WeChat app behind the WeChat Open SDK (the genuine app is not here). It counts
 * as installed and registers any app id. A SendAuth.Req is answered as WeChat answers it: the
 * app's {@code <package>.wxapi.WXEntryActivity} is started with a SendAuth response (ERR_OK, a
 * fresh random code, the request's state) in the extras below; handleIntent reads them back. A
 * PayReq is accepted and never paid (no response). A share request is accepted and logged.
 */
public class WXAppStandIn implements IWXAPI {
    public static final String EXTRA_TYPE = "wxstandin_type";
    public static final String EXTRA_ERR_CODE = "wxstandin_err_code";
    public static final String EXTRA_CODE = "wxstandin_code";
    public static final String EXTRA_STATE = "wxstandin_state";
    public static final String TYPE_AUTH = "auth";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last request handed over, for the device's owner (tests) to look at. */
    public static BaseReq lastReq;
    private final Context context;
    private String appId;

    WXAppStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        lastReq = req;
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TYPE, TYPE_AUTH);
            intent.putExtra(EXTRA_ERR_CODE, 0);
            intent.putExtra(EXTRA_CODE, newCode());
            intent.putExtra(EXTRA_STATE, auth.state);
            System.out.println("[WeChat stand-in] auth " + appId + " scope=" + auth.scope + " -> " + intent.getComponent());
            context.startActivity(intent);
            return true;
        }
        if (req instanceof PayReq) {
            PayReq pay = (PayReq) req;
            System.out.println("[WeChat stand-in] pay accepted, not paid: appId=" + pay.appId + " partnerId=" + pay.partnerId
                    + " prepayId=" + pay.prepayId + " package=" + pay.packageValue + " nonceStr=" + pay.nonceStr
                    + " timeStamp=" + pay.timeStamp + " sign=" + pay.sign);
            return true;
        }
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            WXMediaMessage msg = share.message;
            System.out.println("[WeChat stand-in] share accepted: transaction=" + share.transaction + " scene=" + share.scene
                    + (msg == null ? "" : " title=" + msg.title + " description=" + msg.description
                    + " url=" + (msg.mediaObject == null ? null : msg.mediaObject.webpageUrl)
                    + " thumb=" + (msg.thumbData == null ? 0 : msg.thumbData.length) + "B"));
            return true;
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !TYPE_AUTH.equals(extras.getString(EXTRA_TYPE)) || handler == null) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = extras.getInt(EXTRA_ERR_CODE);
        resp.code = extras.getString(EXTRA_CODE);
        resp.state = extras.getString(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }

    private static String newCode() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
