package com.milanix.app.union.model;

/**
 * One tab of the shop homepage in the decoration editor: index is the tab's id (1 shop info,
 * 2 services, 3 cases, 4 evaluations) as saved in the shop's tab order, index_name its title.
 */
public class StoreDecorationData {
    private int index;
    private String index_name;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIndex_name(String index_name) {
        this.index_name = index_name;
    }
}
