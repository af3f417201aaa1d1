/*
 * Response wrapper whose retval holds one T, such as the DollDetail from getDollDetailById.
 */
package com.dordetra.catchtoy.modle.basedoll;

public class WawaObjectModle<T> extends WawaBaseModle {
    private T retval;

    public T getRetval() {
        return retval;
    }

    public void setRetval(T retval) {
        this.retval = retval;
    }
}
