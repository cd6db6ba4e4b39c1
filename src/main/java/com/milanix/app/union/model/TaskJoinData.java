/*
 * Holds the user's work on a joined task as a plain bean. The button fields come in text and value
 * pairs, and the four state fields are stored as given. Every getter returns what its setter last
 * stored.
 */
package com.milanix.app.union.model;

/**
 * The user's work on a joined task: the two action buttons (text and action value) and the
 * states that pick the prize icon.
 */
public class TaskJoinData {
    private String btnOneText;
    /**
     * Each button's value goes with its text. An unset value reads as 0, and an unset text reads
     * as null.
     */
    private int btnOneValue;
    private String btnTwoText;
    private int btnTwoValue;
    /**
     * uid is kept as text here, unlike the int ids used elsewhere in these models.
     */
    private String uid;
    /**
     * model_id, task_status and work_status all default to 0 when they are not set.
     */
    private int model_id;
    private int task_status;
    private int work_status;

    public String getBtnOneText() {
        return btnOneText;
    }

    public void setBtnOneText(String btnOneText) {
        this.btnOneText = btnOneText;
    }

    public int getBtnOneValue() {
        return btnOneValue;
    }

    public void setBtnOneValue(int btnOneValue) {
        this.btnOneValue = btnOneValue;
    }

    public String getBtnTwoText() {
        return btnTwoText;
    }

    public void setBtnTwoText(String btnTwoText) {
        this.btnTwoText = btnTwoText;
    }

    public int getBtnTwoValue() {
        return btnTwoValue;
    }

    public void setBtnTwoValue(int btnTwoValue) {
        this.btnTwoValue = btnTwoValue;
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

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }
}
