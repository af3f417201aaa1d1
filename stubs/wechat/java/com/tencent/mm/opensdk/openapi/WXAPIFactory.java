package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat Open SDK's factory: hands out the stand-in that plays the WeChat app's part. */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXAppStandIn(context, appId);
    }
}
