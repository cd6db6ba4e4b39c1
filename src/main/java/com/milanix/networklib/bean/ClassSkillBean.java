/*
 * Models a JSON response with three parts: a flat "g_group" list, an "industry" list whose entries
 * each carry their own "child" list, and a "max" object of three integers. Gson fills every field
 * through its @SerializedName key. The classes only hold data and do no checking or linking, so
 * any relation between the lists through their shared id fields such as indus_id is left to the
 * code that reads them.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassSkillBean {

    @SerializedName("g_group")
    private List<GGroupDTO> gGroup;
    /**
     * The JSON key "industry" lands in the field industryX, so the accessors are getIndustryX and
     * setIndustryX. The field can be renamed freely as long as the annotation keeps the key.
     */
    @SerializedName("industry")
    private List<IndustryDTO> industryX;
    @SerializedName("max")
    private MaxDTO max;

    public List<GGroupDTO> getGGroup() {
        return gGroup;
    }

    public List<IndustryDTO> getIndustryX() {
        return industryX;
    }

    public MaxDTO getMax() {
        return max;
    }

    public void setGGroup(List<GGroupDTO> gGroup) {
        this.gGroup = gGroup;
    }

    public void setIndustryX(List<IndustryDTO> industryX) {
        this.industryX = industryX;
    }

    public void setMax(MaxDTO max) {
        this.max = max;
    }

    /**
     * One top-level entry of the "industry" list. Every numeric field is a boxed Integer, so a key
     * absent from the JSON leaves null, and unboxing that null into an int throws
     * NullPointerException.
     */
    public static class IndustryDTO {

        @SerializedName("indus_id")
        private Integer indusId;
        @SerializedName("name")
        private String name;
        @SerializedName("indus_pid")
        private Integer indusPid;
        @SerializedName("noshow")
        private Integer noshow;
        @SerializedName("params")
        private Integer params;
        /**
         * Only this level declares a "child" list. ChildDTO has the same keys minus "child", so
         * the model reads exactly two levels, and Gson skips any "child" array nested inside a
         * child entry as an unknown key.
         */
        @SerializedName("child")
        private List<ChildDTO> child;
        @SerializedName("gid")
        private Integer gid;

        public List<ChildDTO> getChild() {
            return child;
        }

        public Integer getGid() {
            return gid;
        }

        public Integer getIndusId() {
            return indusId;
        }

        public Integer getIndusPid() {
            return indusPid;
        }

        public String getName() {
            return name;
        }

        public Integer getNoshow() {
            return noshow;
        }

        public Integer getParams() {
            return params;
        }

        public void setChild(List<ChildDTO> child) {
            this.child = child;
        }

        public void setGid(Integer gid) {
            this.gid = gid;
        }

        public void setIndusId(Integer indusId) {
            this.indusId = indusId;
        }

        public void setIndusPid(Integer indusPid) {
            this.indusPid = indusPid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNoshow(Integer noshow) {
            this.noshow = noshow;
        }

        public void setParams(Integer params) {
            this.params = params;
        }

        /**
         * Second-level entry with the same keys as its parent class except "child". Because it is
         * a separate class, code that walks both levels cannot treat them as one type.
         */
        public static class ChildDTO {

            @SerializedName("indus_id")
            private Integer indusId;
            @SerializedName("name")
            private String name;
            @SerializedName("indus_pid")
            private Integer indusPid;
            @SerializedName("noshow")
            private Integer noshow;
            @SerializedName("params")
            private Integer params;
            @SerializedName("gid")
            private Integer gid;

            public Integer getGid() {
                return gid;
            }

            public Integer getIndusId() {
                return indusId;
            }

            public Integer getIndusPid() {
                return indusPid;
            }

            public String getName() {
                return name;
            }

            public Integer getNoshow() {
                return noshow;
            }

            public Integer getParams() {
                return params;
            }

            public void setGid(Integer gid) {
                this.gid = gid;
            }

            public void setIndusId(Integer indusId) {
                this.indusId = indusId;
            }

            public void setIndusPid(Integer indusPid) {
                this.indusPid = indusPid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNoshow(Integer noshow) {
                this.noshow = noshow;
            }

            public void setParams(Integer params) {
                this.params = params;
            }
        }
    }

    /**
     * One entry of the "g_group" list. Besides the indus_id, indus_pid, name and params keys it
     * shares with the industry entries, it carries "g_id" and "seo_catname", and it has no
     * "noshow" or "gid".
     */
    public static class GGroupDTO {

        @SerializedName("g_id")
        private Integer gId;
        @SerializedName("indus_id")
        private Integer indusId;
        @SerializedName("indus_pid")
        private Integer indusPid;
        @SerializedName("name")
        private String name;
        @SerializedName("params")
        private Integer params;
        @SerializedName("seo_catname")
        private String seoCatname;

        public Integer getGId() {
            return gId;
        }

        public Integer getIndusId() {
            return indusId;
        }

        public Integer getIndusPid() {
            return indusPid;
        }

        public String getName() {
            return name;
        }

        public Integer getParams() {
            return params;
        }

        public String getSeoCatname() {
            return seoCatname;
        }

        public void setGId(Integer gId) {
            this.gId = gId;
        }

        public void setIndusId(Integer indusId) {
            this.indusId = indusId;
        }

        public void setIndusPid(Integer indusPid) {
            this.indusPid = indusPid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParams(Integer params) {
            this.params = params;
        }

        public void setSeoCatname(String seoCatname) {
            this.seoCatname = seoCatname;
        }
    }

    /**
     * The three integers under the "max" key. Like the other boxed fields, each is null when its
     * key is missing from the JSON, so check it before using it as an int.
     */
    public static class MaxDTO {

        @SerializedName("skill_g_num")
        private Integer skillGNum;
        @SerializedName("skill_num")
        private Integer skillNum;
        @SerializedName("skill_edit_day")
        private Integer skillEditDay;

        public Integer getSkillEditDay() {
            return skillEditDay;
        }

        public Integer getSkillGNum() {
            return skillGNum;
        }

        public Integer getSkillNum() {
            return skillNum;
        }

        public void setSkillEditDay(Integer skillEditDay) {
            this.skillEditDay = skillEditDay;
        }

        public void setSkillGNum(Integer skillGNum) {
            this.skillGNum = skillGNum;
        }

        public void setSkillNum(Integer skillNum) {
            this.skillNum = skillNum;
        }
    }
}
