/*
 * One chat line, a user name and its content text, read-only once filled.
 */
package com.dordetra.catchtoy.modle.response;

public class ChatModdle {
    private String username;
    private String content;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
