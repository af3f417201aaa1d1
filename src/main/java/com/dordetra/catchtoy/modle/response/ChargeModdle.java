/*
 * One charge option shown in ChargeActivity's grid: id, gold, money and becomevip, all kept as
 * strings with no conversion.
 */
package com.dordetra.catchtoy.modle.response;

public class ChargeModdle {
    private String id;
    private String gold;
    private String money;
    private String becomevip;

    public String getId() {
        return id;
    }

    public String getGold() {
        return gold;
    }

    public String getMoney() {
        return money;
    }

    public String getBecomevip() {
        return becomevip;
    }
}
