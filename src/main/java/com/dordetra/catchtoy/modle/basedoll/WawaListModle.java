/*
 * Response wrapper whose retval holds a list of T, next to the fields inherited from
 * WawaBaseModle.
 */
package com.dordetra.catchtoy.modle.basedoll;

import java.util.List;

public class WawaListModle<T> extends WawaBaseModle {
    private List<T> retval;

    public List<T> getRetval() {
        return retval;
    }

    public void setRetval(List<T> retval) {
        this.retval = retval;
    }
}
