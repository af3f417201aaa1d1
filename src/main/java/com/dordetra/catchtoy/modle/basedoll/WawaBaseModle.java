/*
 * Holds one done flag, exposed only through isDone.
 */
package com.dordetra.catchtoy.modle.basedoll;

public class WawaBaseModle {
    private boolean done;

    public boolean isDone() {
        return done;
    }
}
