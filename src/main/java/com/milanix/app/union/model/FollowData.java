package com.milanix.app.union.model;

/**
 * One follow-up reason (track type) a user can record for a matched task; select 1 marks the chosen one in the dialog.
 */
public class FollowData {
    private int id;
    private String name;
    private int select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
