package com.dordetra.catchtoy.modle.base;

import java.util.ArrayList;
import java.util.List;

public class BaseListModle<T> {
    private String msg;
    /**
     * Declared as an ArrayList so Gson builds one: callers may cast getData() to ArrayList.
     */
    private ArrayList<T> data;

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
