/*
 * One doll entry as DollDetailActivity receives it: goods_id keys its detail request and name is
 * shown until that detail arrives. The device id, status, gold and two stream addresses are
 * read-only strings, with no parsing into numbers.
 */
package com.dordetra.catchtoy.modle.response;

public class DollList {
    private String device_id;
    private String goods_id;
    private String name;
    private String img;
    private String status;
    private String gold;
    private String stream_address_1;
    private String stream_address_2;

    public String getDevice_id() {
        return device_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getStatus() {
        return status;
    }

    public String getGold() {
        return gold;
    }

    public String getStream_address_1() {
        return stream_address_1;
    }

    public String getStream_address_2() {
        return stream_address_2;
    }
}
