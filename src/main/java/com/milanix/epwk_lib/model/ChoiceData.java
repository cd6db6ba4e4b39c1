/*
 * Tree node for selectable data: a name, a type string and an optional list of child ChoiceData
 * nodes, nesting to any depth. The list starts null, and its getter returns the stored list
 * itself.
 */
package com.milanix.epwk_lib.model;

import java.util.ArrayList;

/**
 * @function 选择数据结构
 */

public class ChoiceData {

    private String name;
    private String type ;
    private ArrayList<ChoiceData> childChoiceData ;

    public ArrayList<ChoiceData> getChildChoiceData() {
        return childChoiceData;
    }

    public void setChildChoiceData(ArrayList<ChoiceData> childChoiceData) {
        this.childChoiceData = childChoiceData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
