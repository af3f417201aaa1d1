package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat Open SDK's response base (the WeChat app is not here). */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_BAN = -6;
    }

    public int errCode;
}
