package com.milanix.app.union.model;

/**
 * One entry of the points record (IntegralDetailActivity): what it was for, when, the points moved
 * ("in" when earned), and the balance left after it.
 */
public class IntegralDetailData {
    private String remark;
    private String ontime;
    private String credit;
    private String left_credit;
    private String type;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOntime() {
        return ontime;
    }

    public void setOntime(String ontime) {
        this.ontime = ontime;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getLeft_credit() {
        return left_credit;
    }

    public void setLeft_credit(String left_credit) {
        this.left_credit = left_credit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
