/*
 * Reply wrapper holding a msg string and one payload of type T.
 */
package com.dordetra.catchtoy.modle.base;

public class BaseObjectModle<T> {
    private String msg;
    private T data;

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
