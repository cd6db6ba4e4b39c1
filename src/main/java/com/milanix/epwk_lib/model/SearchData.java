/*
 * Pairs an industry id with its display name, both kept as strings exactly as set.
 */
package com.milanix.epwk_lib.model;

/**
 * A suggested search: an industry id and name.
 */
public class SearchData {
    /**
     * The id is text, not a number, so compare it with equals.
     */
    private String indus_id;
    private String indus_name;

    public SearchData() {
    }

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }
}
