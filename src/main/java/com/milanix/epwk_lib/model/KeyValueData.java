package com.milanix.epwk_lib.model;

/**
 * A button of the task detail: its action code and label.
 */
public class KeyValueData {
    private int button_key;
    private String button_value;

    public KeyValueData() {
    }

    public int getButton_key() {
        return button_key;
    }

    public void setButton_key(int button_key) {
        this.button_key = button_key;
    }

    public String getButton_value() {
        return button_value;
    }

    public void setButton_value(String button_value) {
        this.button_value = button_value;
    }
}
