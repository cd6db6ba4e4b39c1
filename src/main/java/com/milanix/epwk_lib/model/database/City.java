package com.milanix.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * A region (province, city or district) of the region database (CityDB), with the pinyin the city
 * lists sort and search by; isSelect is the pickers' selection mark.
 */
public class City extends DataSupport {
    private int id;
    private String name;
    private String pinyin;
    private int pid;
    private String short_name;
    private String allFristPY;
    private String firstPY;
    private int isSelect;

    public City() {
    }

    public City(int id, String name, String pinyin, int pid, String short_name, String allFristPY, String firstPY) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.pid = pid;
        this.short_name = short_name;
        this.allFristPY = allFristPY;
        this.firstPY = firstPY;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getPid() {
        return pid;
    }

    public String getShort_name() {
        return short_name;
    }

    /** The first letters of the name's pinyin, e.g. "BJ" for 北京. */
    public String getAllFristPY() {
        return allFristPY;
    }

    public String getFirstPY() {
        return firstPY;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /** The name, as the region pickers show each entry. */
    @Override
    public String toString() {
        return name;
    }
}
