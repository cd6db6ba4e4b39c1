/*
 * Holds one VIP purchase option for display (month, description, price, title, a second
 * description, a VIP end time, a feature array and a selection value) as plain fields with getters
 * and setters and no logic.
 */
package com.milanix.app.union.model;

public class VipBuyType {
    private String month;
    private String desc;
    /**
     * price and month are strings, so callers must parse them before doing any arithmetic.
     */
    private String price;
    private String title;
    private String new_desc;
    /**
     * vip_end_time is a long that defaults to 0 when unset.
     */
    private long vip_end_time;

    public String[] getFeatures() {
        // Returns the array itself, so changing its elements changes this object.
        return features;
    }

    public void setFeatures(String[] features) {
        this.features = features;
    }

    // 特征
    String[] features;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {

        this.month = month;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNew_desc() {
        return new_desc;
    }

    public void setNew_desc(String new_desc) {
        this.new_desc = new_desc;
    }

    /**
     * select is an int that defaults to 0; the class puts no range on it.
     */
    private int select;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getVip_end_time() {
        return vip_end_time;
    }

    public void setVip_end_time(long vip_end_time) {
        this.vip_end_time = vip_end_time;
    }
}
