/*
 * The title and description text of a share, held as read-only strings.
 */
package com.dordetra.catchtoy.modle.response;

public class ShareContent {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
