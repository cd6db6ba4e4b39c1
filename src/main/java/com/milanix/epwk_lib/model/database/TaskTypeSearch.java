/*
 * A LitePal-backed row for one recently browsed task category; the string fields hold whatever the
 * caller sets. The id field has no setter because LitePal assigns it when the row is saved.
 */
package com.milanix.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * A task category the user browsed recently (LitePal table), offered again in search.
 */
public class TaskTypeSearch extends DataSupport {
    private int id;
    /**
     * Kept as a String, as given, with no parsing into a number.
     */
    private String indus_id;
    private String name;
    private String type;
    private String gid;

    public int getId() {
        return id;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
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

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
