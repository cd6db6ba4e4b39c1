package com.milanix.app.union.model;

import java.util.List;

/**
 * A row of the task feedback screen, read with Gson from the feedback routes: a category
 * (cate_id, cate_pid, cate_name, whether feedback was already sent on the task, its kinds under
 * "type" and a tip {title, content}), the task the feedback is about (task_title, model_id,
 * task_cash, work_num, time_desc, is_safe) or a feedback sent (on_time, content, deal_status,
 * deal_content). isSelected is the screen's own mark of the chosen category.
 */
public class WantFeedbackData {
    private String cate_id;
    private String cate_pid;
    private String cate_name;
    private int is_feedback;
    private int isSelected;
    private List<TypeBean> type;
    private String task_id;
    private String task_title;
    private int model_id;
    private String task_cash;
    private String work_num;
    private String time_desc;
    private TipBean tip;
    private int is_safe;
    private String on_time;
    private String content;
    private int deal_status;
    private String deal_content;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_pid() {
        return cate_pid;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getIs_feedback() {
        return is_feedback;
    }

    public void setIs_feedback(int is_feedback) {
        this.is_feedback = is_feedback;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getTask_cash() {
        return task_cash;
    }

    public String getWork_num() {
        return work_num;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public TipBean getTip() {
        return tip;
    }

    public int getIs_safe() {
        return is_safe;
    }

    public String getOn_time() {
        return on_time;
    }

    public void setOn_time(String on_time) {
        this.on_time = on_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(int deal_status) {
        this.deal_status = deal_status;
    }

    public String getDeal_content() {
        return deal_content;
    }

    public void setDeal_content(String deal_content) {
        this.deal_content = deal_content;
    }

    /** A kind of feedback under a category (the record of a kind in FeedbackNewData). */
    public static class TypeBean extends FeedbackNewData.TypeBean {
    }

    public static class TipBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
