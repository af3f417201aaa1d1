/*
 * One order record: ids for the order log, transaction, user and product, the user's nickname, the
 * product's title, gold and money, three p/money pairs and regdate. Every value, amounts included,
 * is a String with a plain getter and setter and no checks, so any parsing or summing is up to the
 * caller.
 */
package com.dordetra.catchtoy.modle.response;

/**
 * 交易明细
 */

public class IncomeOrder {

    /**
     * All fields start null, and a setter stores whatever string it gets, including null or an
     * empty value.
     */
    private String orderlogid;
    /**
     * The underscore in transaction_id carries into the accessor names getTransaction_id and
     * setTransaction_id.
     */
    private String transaction_id;
    private String userid;
    private String nickname;
    private String productid;
    private String producttitle;
    /**
     * productgold and productmoney are separate text values, and nothing here relates one to the
     * other.
     */
    private String productgold;
    private String productmoney;
    /**
     * p1, p2 and p3 each pair with a matching p1money, p2money or p3money field. Nothing ties a
     * pair's two fields together, so one may be set without the other.
     */
    private String p1;
    private String p1money;
    private String p2;
    private String p2money;
    private String p3;
    private String p3money;
    private String regdate;

    public String getOrderlogid() {
        return orderlogid;
    }

    public void setOrderlogid(String orderlogid) {
        this.orderlogid = orderlogid;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProducttitle() {
        return producttitle;
    }

    public void setProducttitle(String producttitle) {
        this.producttitle = producttitle;
    }

    public String getProductgold() {
        return productgold;
    }

    public void setProductgold(String productgold) {
        this.productgold = productgold;
    }

    public String getProductmoney() {
        return productmoney;
    }

    public void setProductmoney(String productmoney) {
        this.productmoney = productmoney;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP1money() {
        return p1money;
    }

    public void setP1money(String p1money) {
        this.p1money = p1money;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP2money() {
        return p2money;
    }

    public void setP2money(String p2money) {
        this.p2money = p2money;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP3money() {
        return p3money;
    }

    public void setP3money(String p3money) {
        this.p3money = p3money;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }
}
