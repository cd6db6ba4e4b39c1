package com.milanix.app.union.model;

/**
 * One filter tab of a shop's evaluations (good, general, negative) with its count, kept as text
 * because it is shown as the tab's label.
 */
public class EvaluatioTab {
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
