/*
 * Holds one coupon as plain fields with getters and setters, with no logic or validation. There is
 * no @SerializedName, so a reflective mapper such as Gson binds each JSON key only to the field
 * with exactly the same snake_case name.
 */
package com.milanix.networklib.bean;

public class SelectCouponData {
    private String coupon_name;
    /**
     * The int fields default to 0, and money to 0.0, when they are never set or their key is
     * absent. That default cannot be told apart from a real zero, whereas an unset String field
     * stays null.
     */
    private int  coupon_type;
    private String desc;
    private String enough;
    private String id;
    private int isExpand;
    private int is_over;
    private int is_overlay;
    private int limit_model;
    /**
     * max_money, enough and percent are Strings while money is a double, so arithmetic that mixes
     * them must parse first. For example, Double.parseDouble("5") works on enough, but a
     * non-numeric or null string throws.
     */
    private String max_money;
    private double money;
    private int overlay_limit;
    private String percent;
    private String rule;
    private int select;
    private int status;
    /**
     * The start and end of use are kept as raw strings with no parsing, so their format is
     * whatever the source supplied.
     */
    private String time_end_use;
    private String time_start_use;

    public String getCoupon_name() {
        return coupon_name;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnough() {
        return enough;
    }

    public String getId() {
        return id;
    }

    public int getIsExpand() {
        return isExpand;
    }

    public int getIs_over() {
        return is_over;
    }

    public int getIs_overlay() {
        return is_overlay;
    }

    public int getLimit_model() {
        return limit_model;
    }

    public String getMax_money() {
        return max_money;
    }

    public double getMoney() {
        return money;
    }

    public int getOverlay_limit() {
        return overlay_limit;
    }

    public String getPercent() {
        return percent;
    }

    public String getRule() {
        return rule;
    }

    public int getSelect() {
        return select;
    }

    public int getStatus() {
        return status;
    }

    public String getTime_end_use() {
        return time_end_use;
    }

    public String getTime_start_use() {
        return time_start_use;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnough(String enough) {
        this.enough = enough;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsExpand(int isExpand) {
        this.isExpand = isExpand;
    }

    public void setIs_over(int is_over) {
        this.is_over = is_over;
    }

    public void setIs_overlay(int is_overlay) {
        this.is_overlay = is_overlay;
    }

    public void setLimit_model(int limit_model) {
        this.limit_model = limit_model;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOverlay_limit(int overlay_limit) {
        this.overlay_limit = overlay_limit;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime_end_use(String time_end_use) {
        this.time_end_use = time_end_use;
    }

    public void setTime_start_use(String time_start_use) {
        this.time_start_use = time_start_use;
    }
}
