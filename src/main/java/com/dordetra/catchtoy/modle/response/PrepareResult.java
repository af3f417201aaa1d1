/*
 * Extends WawaBaseModle and adds retval, an AllotDoll taken from the same response.
 */
package com.dordetra.catchtoy.modle.response;

import com.dordetra.catchtoy.modle.basedoll.WawaBaseModle;

public class PrepareResult extends WawaBaseModle {
    private AllotDoll retval;

    public AllotDoll getRetval() {
        return retval;
    }
}
