package com.milanix.app.union.model;

/**
 * One entry of a filter list of the speed-dating screen (match type, task type or follow-up status): its id, its name and whether it is the selected one (select 1).
 */
public class SdtTypeStatusData {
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
