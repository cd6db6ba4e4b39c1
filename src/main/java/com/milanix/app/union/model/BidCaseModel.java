package com.milanix.app.union.model;

/**
 * One line of the home feed's news ticker: its HTML text and its kind (1 a hire, 2 other news).
 */
public class BidCaseModel {
    private String contentOne;
    private int type;

    public String getContentOne() {
        return contentOne;
    }

    public void setContentOne(String contentOne) {
        this.contentOne = contentOne;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
