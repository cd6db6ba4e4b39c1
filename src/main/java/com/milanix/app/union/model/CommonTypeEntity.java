package com.milanix.app.union.model;

/**
 * One choice of a type list (filters, categories, bank cards): its id, its name and whether it is
 * the chosen one (isSelect 1) or not (0).
 */
public class CommonTypeEntity {
    private String id;
    private String name;
    private int isSelect;

    public CommonTypeEntity() {
    }

    public CommonTypeEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
