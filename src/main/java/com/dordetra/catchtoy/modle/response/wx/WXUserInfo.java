/*
 * The WeChat profile of one openid: nickname, sex, head image URL and errcode, each with a setter
 * so it can be parsed or built in code.
 */
package com.dordetra.catchtoy.modle.response.wx;

/**
 * Stored with greenDAO (see greendao.WXUserInfoDao); one row per user, keyed by its first field.
 */
public class WXUserInfo {
    private String openid;
    private String nickname;
    /**
     * An int here, unlike the String sex of UserInfo, so moving a value between them needs a
     * conversion.
     */
    private int sex;
    private String headimgurl;
    /**
     * Reads 0 unless the response or setErrcode gives another value.
     */
    private int errcode;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
