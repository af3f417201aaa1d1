/*
 * The user's profile and balances: id, sign, openid, nickname, sex, head image URL, gold, money,
 * profit and vip. Every field is a String with a getter and a setter, so it can be filled by
 * parsing or in code, and numbers such as gold stay text until a caller parses them.
 */
package com.dordetra.catchtoy.modle.response;

/**
 * Stored with greenDAO (see greendao.UserInfoDao); one row per user, keyed by its first field.
 */
public class UserInfo {
    private String id;
    private String sign;
    private String openid;
    private String nickname;
    /**
     * A String here, while WXUserInfo keeps sex as an int, so copying between the two needs a
     * conversion.
     */
    private String sex;
    private String headimgurl;
    /**
     * MainActivity passes this string unchanged to its title bar after each user-info refresh.
     */
    private String gold;
    private String money;
    private String profit;
    private String vip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
