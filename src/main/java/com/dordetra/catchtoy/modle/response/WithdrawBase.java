/*
 * Wraps one list of Withdraw records, held by reference and null until setList is called.
 */
package com.dordetra.catchtoy.modle.response;

import java.util.List;

/**
 * 总的交易明细
 */

public class WithdrawBase {
    private List<Withdraw> list;

    public List<Withdraw> getList() {
        return list;
    }

    public void setList(List<Withdraw> list) {
        this.list = list;
    }
}
