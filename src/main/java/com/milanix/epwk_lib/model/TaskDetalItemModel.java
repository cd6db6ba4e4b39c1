/*
 * Bundles one page of works with two option lists, choiceArray and sortArray, both of
 * EmployChangeData, so a screen gets its items and its choices from one object.
 */
package com.milanix.epwk_lib.model;

import java.util.ArrayList;

/**
 * A page of a task's works with the filter and sort options the server offers.
 */
public class TaskDetalItemModel {
    /**
     * Each list starts empty, and the setters replace it with the caller's list instead of copying
     * it.
     */
    private ArrayList<EmployChangeData> choiceArray = new ArrayList<>();
    private ArrayList<EmployChangeData> sortArray = new ArrayList<>();
    private ArrayList<TaskDetalItemData> itemDatas = new ArrayList<>();

    public TaskDetalItemModel() {
    }

    public ArrayList<EmployChangeData> getChoiceArray() {
        return choiceArray;
    }

    public void setChoiceArray(ArrayList<EmployChangeData> choiceArray) {
        this.choiceArray = choiceArray;
    }

    public ArrayList<EmployChangeData> getSortArray() {
        return sortArray;
    }

    public void setSortArray(ArrayList<EmployChangeData> sortArray) {
        this.sortArray = sortArray;
    }

    public ArrayList<TaskDetalItemData> getItemDatas() {
        return itemDatas;
    }

    public void setItemDatas(ArrayList<TaskDetalItemData> itemDatas) {
        this.itemDatas = itemDatas;
    }
}
