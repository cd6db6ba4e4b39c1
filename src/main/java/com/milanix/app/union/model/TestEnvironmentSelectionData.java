package com.milanix.app.union.model;

/**
 * One server environment offered by the environment selection dialog, by its name.
 */
public class TestEnvironmentSelectionData {
    public String environment_name;
}
