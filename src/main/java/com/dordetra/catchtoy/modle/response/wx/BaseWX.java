/*
 * Reads only errcode; being an int, it stays 0 when the response omits it.
 */
package com.dordetra.catchtoy.modle.response.wx;

public class BaseWX {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
