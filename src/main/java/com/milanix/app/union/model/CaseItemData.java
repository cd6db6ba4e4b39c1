/*
 * Plain holder for one case row. The ids, review state and picture size are ints; the name,
 * picture, category name, date and description are strings. Each field has a getter and a setter.
 */
package com.milanix.app.union.model;

/**
 * One case of an album as the case list shows it (CaseListParser fills it). isSelect is 1 while
 * the case is ticked in the list's edit mode.
 */
public class CaseItemData {

    /**
     * An int here, while CateData.CaseX keeps the case id as a String.
     */
    private int case_id;
    private String case_name;
    private String case_pic;
    private String cate_name;
    private String cate_date;
    private int check_status;
    private String case_desc;
    private int cate_id;
    /**
     * The picture's width and height as two ints, each 0 until a setter or the parser fills it.
     */
    private int case_pic_width;
    private int case_pic_height;
    /**
     * Public with no getter or setter, so it is read and written directly; as an int field it
     * starts at 0, so a newly built case is unticked.
     */
    public int isSelect;

    public int getCase_id() {
        return case_id;
    }

    public void setCase_id(int case_id) {
        this.case_id = case_id;
    }

    public String getCase_name() {
        return case_name;
    }

    public void setCase_name(String case_name) {
        this.case_name = case_name;
    }

    public String getCase_pic() {
        return case_pic;
    }

    public void setCase_pic(String case_pic) {
        this.case_pic = case_pic;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_date() {
        return cate_date;
    }

    public void setCate_date(String cate_date) {
        this.cate_date = cate_date;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public String getCase_desc() {
        return case_desc;
    }

    public void setCase_desc(String case_desc) {
        this.case_desc = case_desc;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public int getCase_pic_width() {
        return case_pic_width;
    }

    public void setCase_pic_width(int case_pic_width) {
        this.case_pic_width = case_pic_width;
    }

    public int getCase_pic_height() {
        return case_pic_height;
    }

    public void setCase_pic_height(int case_pic_height) {
        this.case_pic_height = case_pic_height;
    }
}
