/*
 * One withdrawal entry: regdate, status and money kept as strings, never parsed into dates or
 * numbers.
 */
package com.dordetra.catchtoy.modle.response;

public class Withdraw {
    private String regdate;
    private String status;
    private String money;

    public String getRegdate() {
        return regdate;
    }

    public String getStatus() {
        return status;
    }

    public String getMoney() {
        return money;
    }
}
