/*
 * Holds one carousel entry from a response: a picture, a title, and a target type with its value,
 * all kept as strings with getters only.
 */
package com.dordetra.catchtoy.modle.response;

public class Carousel {
    private String pic;
    private String title;
    private String targettype;
    private String targetvalue;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getTargettype() {
        return targettype;
    }

    public String getTargetvalue() {
        return targetvalue;
    }
}
