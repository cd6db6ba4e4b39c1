/*
 * Plain data holder for one home-page tag entry: seven string fields plus an int key, each with a
 * getter and setter and no checks. Unlike the Parcelable models beside it, it cannot go into a
 * Parcel or Bundle as it is.
 */
package com.milanix.epwk_lib.model;

/**
 * @describe 首页标签
 */

public class HomePageIndusData {

    private String c_id;
    private String c_name;
    private String c_pic;
    private String g_id;
    /**
     * key is the only int; every other field, ids included, is a String.
     */
    private int key;
    private String p_id;
    private String product_id;
    private String url;

    public HomePageIndusData() {
    }

    public String getC_id() {
        return c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public String getC_pic() {
        return c_pic;
    }

    public String getG_id() {
        return g_id;
    }

    public int getKey() {
        return key;
    }

    public String getP_id() {
        return p_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getUrl() {
        return url;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setC_pic(String c_pic) {
        this.c_pic = c_pic;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
