/*
 * The WeChat OAuth tokens of one openid: an access token, a refresh token and errcode. Getters and
 * setters let it be filled by parsing or set in code.
 */
package com.dordetra.catchtoy.modle.response.wx;

/**
 * Stored with greenDAO (see greendao.WXTokenDao); one row per user, keyed by its first field.
 */
public class WXToken {
    private String openid;
    private String access_token;
    private String refresh_token;
    /**
     * An int, so it reads 0 unless a response or setErrcode gives it another value.
     */
    private int errcode;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
