package com.milanix.app.union.model;

/**
 * One row of the speed-dating (matched) task list: a task matched to the user (type 1), or a
 * header (type 2) that carries only the match time shown above the tasks matched then.
 */
public class SpeedDatingTaskListData extends TaskRowData {
    private int type;
    private String match_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }
}
