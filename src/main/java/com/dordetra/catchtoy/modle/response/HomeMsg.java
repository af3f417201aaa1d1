/*
 * Pairs two lists, one of Carousel items and one of DollList entries. The setters keep the given
 * list references, and either list stays null until it is set.
 */
package com.dordetra.catchtoy.modle.response;

import java.util.List;

public class HomeMsg {

    private List<Carousel> carousel_arr;

    private List<DollList> list;

    public List<Carousel> getCarousel_arr() {
        return carousel_arr;
    }

    public void setCarousel_arr(List<Carousel> carousel_arr) {
        this.carousel_arr = carousel_arr;
    }

    public List<DollList> getList() {
        return list;
    }

    public void setList(List<DollList> list) {
        this.list = list;
    }
}
