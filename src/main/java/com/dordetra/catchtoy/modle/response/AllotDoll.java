/*
 * Holds a log id and a time value, both read-only ints.
 */
package com.dordetra.catchtoy.modle.response;

public class AllotDoll {
    private int log_id;
    private int time;

    public int getLog_id() {
        return log_id;
    }

    public int getTime() {
        return time;
    }
}
