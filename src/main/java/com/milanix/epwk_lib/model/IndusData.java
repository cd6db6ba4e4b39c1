/*
 * Holds one node of a three-level industry tree. An IndusData owns a list of Two entries, and each
 * Two owns a list of Three entries, so callers walk top-down through getChildren (or getTwoList)
 * and then getThreeList. The nested classes are static, so a child keeps no reference to its
 * parent object. Both child lists start empty and have no setters, so code adds to them in place.
 * The int isSelect on each level and the boolean check on Two are plain marks with no behaviour in
 * this class.
 */
package com.milanix.epwk_lib.model;

import java.util.ArrayList;

/**
 * The industry tree of tasks and services (API searchIndustries, read by Gson): an industry group
 * (first level) holds its industries (Two, in "children") and each of those its sub-industries
 * (Three, in "threeList"). Keys: id, pid, g_id, name, indus_id, indus_pid, indus_name, g_name, indus_pic,
 * recommended_price, children, threeList; isSelect/check are the screens' selection marks.
 */
public class IndusData {
    private String id;
    private String pid;
    private String name;
    private String g_name;
    private String g_id;
    private String indus_pic;
    /**
     * Starts at 0, and nothing in this class reads it, so its meaning is set by the code that
     * writes it.
     */
    private int isSelect;
    /**
     * Starts as an empty list, so a node with no children reads as empty rather than null; this
     * class offers no setter to replace it.
     */
    private ArrayList<Two> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * g_name, indus_pic and g_id have getters but no setters here, so they stay null unless
     * something outside these methods fills them.
     */
    public String getG_name() {
        return g_name;
    }

    public String getIndus_pic() {
        return indus_pic;
    }

    public String getG_id() {
        return g_id;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /** The second level. */
    public ArrayList<Two> getChildren() {
        return children;
    }

    /** The second level (the same list as getChildren). */
    public ArrayList<Two> getTwoList() {
        // Returns the very same object, so an item added through either getter shows up through
        // both.
        return children;
    }

    /**
     * Second level. It is static, so it can be built without an IndusData, and it is tied to a
     * parent only by sitting in that parent's children list.
     */
    public static class Two {
        private String id;
        private String pid;
        private String g_id;
        private String name;
        private String indus_name;
        private String indus_id;
        /**
         * Kept as text exactly as received; nothing here parses it as a number.
         */
        private String recommended_price;
        /**
         * isSelect (int, starts at 0) and check (boolean, starts false) are separate marks, and
         * setting one does not change the other.
         */
        private int isSelect;
        private boolean check;
        /**
         * Starts empty and has no setter; getThreeList hands out this same list for in-place
         * changes.
         */
        private ArrayList<Three> threeList = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getG_id() {
            return g_id;
        }

        public void setG_id(String g_id) {
            this.g_id = g_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIndus_name() {
            return indus_name;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public String getIndus_id() {
            return indus_id;
        }

        public String getRecommended_price() {
            return recommended_price;
        }

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public ArrayList<Three> getThreeList() {
            return threeList;
        }

        /**
         * Third level, named IndusData.Two.Three from outside. Like Two, it holds no reference to
         * its parent, and it has no child list, so the tree ends here.
         */
        public static class Three {
            private String id;
            private String pid;
            private String g_id;
            private String indus_id;
            private String indus_pid;
            private String recommended_price;
            private String name;
            private String indus_name;
            private int isSelect;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getG_id() {
                return g_id;
            }

            public void setG_id(String g_id) {
                this.g_id = g_id;
            }

            /**
             * indus_id, indus_pid, recommended_price and indus_name are read-only through this
             * class: they have getters but no setters.
             */
            public String getIndus_id() {
                return indus_id;
            }

            public String getIndus_pid() {
                return indus_pid;
            }

            public String getRecommended_price() {
                return recommended_price;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIndus_name() {
                return indus_name;
            }

            public int getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
