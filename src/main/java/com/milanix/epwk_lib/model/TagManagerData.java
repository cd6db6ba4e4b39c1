package com.milanix.epwk_lib.model;

import com.milanix.networklib.bean.SkillData;

import java.util.ArrayList;

/**
 * An industry with the skill tags the user can pick in it.
 */
public class TagManagerData {
    private String indus_fName;
    private ArrayList<SkillData> arrays = new ArrayList<>();

    public String getIndus_fName() {
        return indus_fName;
    }

    public void setIndus_fName(String indus_fName) {
        this.indus_fName = indus_fName;
    }

    public ArrayList<SkillData> getArrays() {
        return arrays;
    }

    public void setArrays(ArrayList<SkillData> arrays) {
        this.arrays = arrays;
    }
}
