package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat Open SDK's web page object (the WeChat app is not here). */
public class WXWebpageObject {
    public String webpageUrl;
}
