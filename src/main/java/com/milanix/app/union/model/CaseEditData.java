package com.milanix.app.union.model;

/**
 * Answer to saving a case: the id of the case saved.
 */
public class CaseEditData {

    private String case_id;

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }
}
