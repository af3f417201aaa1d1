package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat Open SDK's request base (the WeChat app is not here). */
public abstract class BaseReq {
    public String transaction;
}
