package com.milanix.app.union.model;

/**
 * One row of the browsing history: a task the user looked at (type 1), or a day header (type 2)
 * that carries only the visit day shown above that day's tasks.
 */
public class HistoryListData extends TaskRowData {
    private int type;
    private String visit_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }
}
