/*
 * Serializable holder for an industry id and name, both kept as strings, plus an int display flag.
 */
package com.milanix.networklib.bean;

import java.io.Serializable;

public class SkillData implements Serializable {

    private String indus_id;
    private String indus_name;
    /**
     * isShow is a primitive int, so it reads 0 until set, never null.
     */
    private int isShow;

    public String getIndus_id() {
        return indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
