/*
 * Carries the single operate_result string of a catch response, readable but never set in code.
 */
package com.dordetra.catchtoy.modle.response;

public class CatchResult {
    private String operate_result;

    public String getOperate_result() {
        return operate_result;
    }
}
