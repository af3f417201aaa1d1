/*
 * A chat response: the message list, a count kept as a string, and a WatcherModdle userinfo; any
 * part the data lacks stays null.
 */
package com.dordetra.catchtoy.modle.response;

import java.util.ArrayList;

public class ChatBase {
    private ArrayList<ChatModdle> list;
    private String count;
    private WatcherModdle userinfo;

    public ArrayList<ChatModdle> getList() {
        return list;
    }

    public String getCount() {
        return count;
    }

    public WatcherModdle getUserinfo() {
        return userinfo;
    }
}
