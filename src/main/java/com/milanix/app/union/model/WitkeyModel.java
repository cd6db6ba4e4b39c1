package com.milanix.app.union.model;

import java.util.List;

/**
 * The categories of the witkey hall (parsed with Gson from the answer's data array): each has an
 * id, which picks the H5 list ("art_type="), a name, and a checked flag for the category list.
 */
public class WitkeyModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private boolean checked;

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

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
