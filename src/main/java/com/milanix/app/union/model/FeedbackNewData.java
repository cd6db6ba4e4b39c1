/*
 * Holds the list found under the key type. Each TypeBean carries string ids, a name and a
 * description, all with getters only, plus the screen's selection mark.
 */
package com.milanix.app.union.model;

import java.util.List;

/**
 * The feedback kinds to pick from (data {type: [...]}); isSelected marks the one chosen on screen.
 */
public class FeedbackNewData {
    private List<TypeBean> type;

    public List<TypeBean> getType() {
        return type;
    }

    public static class TypeBean {
        private String cate_id;
        private String cate_pid;
        private String cate_name;
        private String cate_desc;
        /**
         * The only field with a setter; it starts at 0, and the screen sets it for each kind.
         */
        private int isSelected;

        public String getCate_id() {
            return cate_id;
        }

        public String getCate_pid() {
            return cate_pid;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getCate_desc() {
            return cate_desc;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }
    }
}
