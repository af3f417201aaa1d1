/*
 * A user as ChatBase's userinfo gives it: id, nickname and head image URL, all read-only strings.
 */
package com.dordetra.catchtoy.modle.response;

public class WatcherModdle {
    private String id;
    private String nickname;
    private String headimgurl;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
