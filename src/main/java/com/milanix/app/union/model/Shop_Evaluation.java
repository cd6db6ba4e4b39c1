/*
 * Holds one shop evaluation as a plain bean. Every getter returns what its setter last stored, and
 * no field is derived from another.
 */
package com.milanix.app.union.model;

import com.milanix.epwk_lib.model.Pin_Rank;

/**
 * One evaluation a shop received for a task: who gave it (by_uid, shopname, pic, rank), the task
 * (task_id, task_type, task_title, money) and the mark (mark_content, mark_time in seconds).
 */
public class Shop_Evaluation {
    private String task_id;
    /**
     * task_type is an int while task_id is text, so the two are read and compared differently.
     */
    private int task_type;
    private String task_title;
    /**
     * money is kept as text, so any sum or comparison needs it parsed first.
     */
    private String money;
    private String by_uid;
    private String shopname;
    private String pic;
    /**
     * pin_ico holds a reference to a library object and stays null until it is set.
     */
    private Pin_Rank pin_ico;
    private String w_level_txt;
    private String mark_content;
    /**
     * mark_time is in seconds, so millisecond APIs need it times 1000: 120 becomes 120000.
     */
    private long mark_time;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBy_uid() {
        return by_uid;
    }

    public void setBy_uid(String by_uid) {
        this.by_uid = by_uid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }

    public String getMark_content() {
        return mark_content;
    }

    public void setMark_content(String mark_content) {
        this.mark_content = mark_content;
    }

    public long getMark_time() {
        return mark_time;
    }

    public void setMark_time(long mark_time) {
        this.mark_time = mark_time;
    }
}
