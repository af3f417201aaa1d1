/*
 * A doll's detail as DollDetailActivity shows it: goods_name and desc as text, and img as a URL
 * passed to GlideUtil.
 */
package com.dordetra.catchtoy.modle.response;

public class DollDetail {
    private String goods_name;
    private String img;
    private String desc;

    public String getGoods_name() {
        return goods_name;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }
}
