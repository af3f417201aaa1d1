/*
 * Wraps one list of IncomeOrder records; the list stays null until setList stores a reference.
 */
package com.dordetra.catchtoy.modle.response;

import java.util.List;

/**
 * 总票据
 */

public class IncomeOrderBase {
    private List<IncomeOrder> list;

    public List<IncomeOrder> getList() {
        return list;
    }

    public void setList(List<IncomeOrder> list) {
        this.list = list;
    }
}
