package com.milanix.app.union.model;

/**
 * A case category of one level (first or second): its id and name; the picker shows the name.
 */
public class ClassifyData {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
