package com.milanix.epwk_lib.model;

/**
 * A filter or sort option of a task's works: label and the value sent to the server.
 */
public class EmployChangeData {
    private String name;
    private String type;

    public EmployChangeData() {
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
