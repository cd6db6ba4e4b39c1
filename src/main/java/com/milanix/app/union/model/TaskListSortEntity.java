package com.milanix.app.union.model;

/**
 * One row of the task list's sort menu. A row with an id is a plain choice (isSelect 1 when
 * chosen); a row without one sorts both ways: descAscSort 1 asks for idDesc, 2 for idAsc, 0 is
 * not chosen.
 */
public class TaskListSortEntity {
    private String id;
    private String name;
    private String idDesc;
    private String idAsc;
    private int isSelect;
    private int descAscSort;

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

    public String getIdDesc() {
        return idDesc;
    }

    public void setIdDesc(String idDesc) {
        this.idDesc = idDesc;
    }

    public String getIdAsc() {
        return idAsc;
    }

    public void setIdAsc(String idAsc) {
        this.idAsc = idAsc;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public int getDescAscSort() {
        return descAscSort;
    }

    public void setDescAscSort(int descAscSort) {
        this.descAscSort = descAscSort;
    }
}
