package com.milanix.app.union.model;

/**
 * A feedback category of the user's feedback list (cate_id, cate_name; isSelected marks the chosen
 * one), and a feedback record (content, the task it is about, deal_status 1 when handled, with
 * the reply in deal_content).
 */
public class MyFeedbackData {
    private String cate_id;
    private String cate_name;
    private int isSelected;
    private int task_id;
    private String content;
    private int deal_status;
    private String deal_content;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getContent() {
        return content;
    }

    public int getDeal_status() {
        return deal_status;
    }

    public String getDeal_content() {
        return deal_content;
    }
}
