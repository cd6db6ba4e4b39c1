/*
 * Gathers what is shown for one work in a task's list: ids, the author's name, shop and picture,
 * level and rating strings, quote, cycle and address, status and display flags, and three lists of
 * pictures, files and slogan texts. It is a plain holder with getters and setters and no logic of
 * its own. It is not Parcelable, so it cannot be passed as one, though its PhotoWallModel and
 * TaskDetailFile items can. Each list starts empty, and each list setter swaps in the caller's own
 * list.
 */
package com.milanix.epwk_lib.model;

import java.util.ArrayList;

/**
 * One work (manuscript) in a task's list of works, as TaskDetailItemJson reads it.
 */
public class TaskDetalItemData {
    private String work_id;
    private String uid;
    /**
     * model_id, tast_status and work_status are ints that are 0 when not set.
     */
    private int model_id;
    private int tast_status;
    private int work_status;
    private String new_username;
    private String shop_name;
    private String user_pic;
    private int shop_level;
    private String shop_level_imageurl;
    /**
     * Level, rating, credit, quote and cycle values are strings, stored as given with no number
     * parsing.
     */
    private String w_level;
    private String w_good_rate;
    private String credit_score;
    private String quote;
    private String cycle;
    private String work_address;
    private String work_desc;
    private String work_top_img;
    /**
     * hide_work, work_cunnar, is_zbgy and isShow are int flags that default to 0; is_bename is the
     * only boolean and defaults to false.
     */
    private int hide_work;
    private int work_cunnar;
    private int is_zbgy;
    private boolean is_bename;
    private int isShow;
    /**
     * All three lists start empty, so a work without pictures, files or slogans reads as an empty
     * list rather than null, unless a setter was passed null.
     */
    private ArrayList<PhotoWallModel> imgArray = new ArrayList<>();
    private ArrayList<TaskDetailFile> fileArray = new ArrayList<>();
    private ArrayList<TaskDetailAdData> detailAdDatas = new ArrayList<>();

    public TaskDetalItemData() {
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public int getTast_status() {
        return tast_status;
    }

    public void setTast_status(int tast_status) {
        this.tast_status = tast_status;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public String getNew_username() {
        return new_username;
    }

    public void setNew_username(String new_username) {
        this.new_username = new_username;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public int getShop_level() {
        return shop_level;
    }

    public void setShop_level(int shop_level) {
        this.shop_level = shop_level;
    }

    public String getShop_level_imageurl() {
        return shop_level_imageurl;
    }

    public void setShop_level_imageurl(String shop_level_imageurl) {
        this.shop_level_imageurl = shop_level_imageurl;
    }

    public String getW_level() {
        return w_level;
    }

    public void setW_level(String w_level) {
        this.w_level = w_level;
    }

    public String getW_good_rate() {
        return w_good_rate;
    }

    public void setW_good_rate(String w_good_rate) {
        this.w_good_rate = w_good_rate;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getWork_address() {
        return work_address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public String getWork_desc() {
        return work_desc;
    }

    public void setWork_desc(String work_desc) {
        this.work_desc = work_desc;
    }

    public String getWork_top_img() {
        return work_top_img;
    }

    public void setWork_top_img(String work_top_img) {
        this.work_top_img = work_top_img;
    }

    public int getHide_work() {
        return hide_work;
    }

    public void setHide_work(int hide_work) {
        this.hide_work = hide_work;
    }

    public int getWork_cunnar() {
        return work_cunnar;
    }

    public void setWork_cunnar(int work_cunnar) {
        this.work_cunnar = work_cunnar;
    }

    public int getIs_zbgy() {
        return is_zbgy;
    }

    public void setIs_zbgy(int is_zbgy) {
        this.is_zbgy = is_zbgy;
    }

    /**
     * The name follows the JavaBean rule for a boolean field called is_bename, hence the doubled
     * "is".
     */
    public boolean isIs_bename() {
        return is_bename;
    }

    public void setIs_bename(boolean is_bename) {
        this.is_bename = is_bename;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public ArrayList<PhotoWallModel> getImgArray() {
        return imgArray;
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes show up here.
     */
    public void setImgArray(ArrayList<PhotoWallModel> imgArray) {
        this.imgArray = imgArray;
    }

    public ArrayList<TaskDetailFile> getFileArray() {
        return fileArray;
    }

    public void setFileArray(ArrayList<TaskDetailFile> fileArray) {
        this.fileArray = fileArray;
    }

    public ArrayList<TaskDetailAdData> getDetailAdDatas() {
        return detailAdDatas;
    }

    public void setDetailAdDatas(ArrayList<TaskDetailAdData> detailAdDatas) {
        this.detailAdDatas = detailAdDatas;
    }
}
