/*
 * One play record: id, operate_result and ts as strings, with the doll in a nested Goods holding
 * its name and image.
 */
package com.dordetra.catchtoy.modle.response;

public class RecordModdle {
    private String id;
    private String operate_result;
    private String ts;
    private Goods goods;

    public String getId() {
        return id;
    }

    public String getOperate_result() {
        return operate_result;
    }

    public String getTs() {
        return ts;
    }

    public Goods getGoods() {
        return goods;
    }

    /**
     * Static, so a Goods can be created without an enclosing RecordModdle instance.
     */
    public static class Goods {
        private String goods_name;
        private String img;

        public String getGoods_name() {
            return goods_name;
        }

        public String getImg() {
            return img;
        }
    }
}
