/*
 * Maps a skill settings JSON response onto plain objects that Gson fills and callers read through
 * getters. The root bundles an edit permission block, a list of industry groups, a block of
 * numeric limits, and a skill list that splits into settled groups and individual skills. Group
 * entries, settled groups and skills each carry an Integer under the same g_id key. Nothing here
 * validates, sorts or joins data. Every field holds exactly what the JSON gave, and absent keys
 * leave objects, lists and boxed numbers null.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkillBase {

    private Editres editres;
    /**
     * Stays null, not empty, when the response has no industryGroup key, so callers must
     * null-check before iterating.
     */
    @SerializedName(value = "industryGroup")
    private List<IndustryGroupDTO> industryGroup;
    @SerializedName(value = "max")
    private MaxDTO max;
    /**
     * The JSON key skill_list maps to skillList; the annotation is what lets the Java name differ
     * from the key.
     */
    @SerializedName(value = "skill_list")
    private SkillListDTO skillList;

    public Editres getEditres() {
        return editres;
    }

    public List<IndustryGroupDTO> getIndustryGroup() {
        return industryGroup;
    }

    public MaxDTO getMax() {
        return max;
    }

    public SkillListDTO getSkillList() {
        return skillList;
    }

    public void setEditres(Editres editres) {
        this.editres = editres;
    }

    public void setIndustryGroup(List<IndustryGroupDTO> industryGroup) {
        this.industryGroup = industryGroup;
    }

    public void setMax(MaxDTO max) {
        this.max = max;
    }

    public void setSkillList(SkillListDTO skillList) {
        this.skillList = skillList;
    }

    /**
     * Edit permission result. can is a primitive boolean, so a missing key reads as false rather
     * than null, while msg stays null.
     */
    public static class Editres {

        private boolean can;
        private String msg;

        public String getMsg() {
            return msg;
        }

        public boolean isCan() {
            return can;
        }

        public void setCan(boolean can) {
            this.can = can;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * One industry group entry. listorder and g_id are Integer, so a missing key gives null, and
     * auto-unboxing that into an int throws NullPointerException.
     */
    public static class IndustryGroupDTO {

        @SerializedName(value = "g_name")
        private String gName;
        /**
         * seo_catname and seo_catname_new are two separate keys kept side by side; neither getter
         * falls back to the other when its own value is null.
         */
        @SerializedName(value = "seo_catname_new")
        private String seoCatnameNew;
        @SerializedName(value = "listorder")
        private Integer listorder;
        @SerializedName(value = "seo_catname")
        private String seoCatname;
        @SerializedName(value = "indus_pic")
        private String indusPic;
        @SerializedName(value = "g_id")
        private Integer gId;

        public Integer getGId() {
            return gId;
        }

        public String getGName() {
            return gName;
        }

        public String getIndusPic() {
            return indusPic;
        }

        public Integer getListorder() {
            return listorder;
        }

        public String getSeoCatname() {
            return seoCatname;
        }

        public String getSeoCatnameNew() {
            return seoCatnameNew;
        }

        public void setGId(Integer gId) {
            this.gId = gId;
        }

        public void setGName(String gName) {
            this.gName = gName;
        }

        public void setIndusPic(String indusPic) {
            this.indusPic = indusPic;
        }

        public void setListorder(Integer listorder) {
            this.listorder = listorder;
        }

        public void setSeoCatname(String seoCatname) {
            this.seoCatname = seoCatname;
        }

        public void setSeoCatnameNew(String seoCatnameNew) {
            this.seoCatnameNew = seoCatnameNew;
        }
    }

    /**
     * Block of three boxed counts. Any of them can be null, so a comparison such as skill count
     * against the limit needs a null check before unboxing.
     */
    public static class MaxDTO {

        @SerializedName(value = "skill_g_num")
        private Integer skillGNum;
        @SerializedName(value = "skill_num")
        private Integer skillNum;
        @SerializedName(value = "skill_edit_day")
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

    /**
     * Container for the skill_list object. skill_settle holds g_id and g_name pairs and skills
     * holds individual entries; each list is null when its key is absent.
     */
    public static class SkillListDTO {

        @SerializedName(value = "skill_settle")
        private List<SkillSettleDTO> skillSettle;
        @SerializedName(value = "skills")
        private List<SkillsDTO> skills;

        public List<SkillSettleDTO> getSkillSettle() {
            return skillSettle;
        }

        public List<SkillsDTO> getSkills() {
            return skills;
        }

        public void setSkillSettle(List<SkillSettleDTO> skillSettle) {
            this.skillSettle = skillSettle;
        }

        public void setSkills(List<SkillsDTO> skills) {
            this.skills = skills;
        }

        /**
         * Single skill entry with its own indus_id, a parent indus_pid, a flag, a g_id and a
         * listorder, all Integer and nullable, plus a String name.
         */
        public static class SkillsDTO {

            @SerializedName(value = "indus_id")
            private Integer indusId;
            @SerializedName(value = "indus_name")
            private String indusName;
            @SerializedName(value = "indus_pid")
            private Integer indusPid;
            @SerializedName(value = "flag")
            private Integer flag;
            @SerializedName(value = "g_id")
            private Integer gId;
            @SerializedName(value = "listorder")
            private Integer listorder;

            public Integer getFlag() {
                return flag;
            }

            public Integer getGId() {
                return gId;
            }

            public Integer getIndusId() {
                return indusId;
            }

            public String getIndusName() {
                return indusName;
            }

            public Integer getIndusPid() {
                return indusPid;
            }

            public Integer getListorder() {
                return listorder;
            }

            public void setFlag(Integer flag) {
                this.flag = flag;
            }

            public void setGId(Integer gId) {
                this.gId = gId;
            }

            public void setIndusId(Integer indusId) {
                this.indusId = indusId;
            }

            public void setIndusName(String indusName) {
                this.indusName = indusName;
            }

            public void setIndusPid(Integer indusPid) {
                this.indusPid = indusPid;
            }

            public void setListorder(Integer listorder) {
                this.listorder = listorder;
            }
        }

        /**
         * Only an id and name pair. It uses the same g_id and g_name keys as IndustryGroupDTO but
         * has no picture, SEO or order fields.
         */
        public static class SkillSettleDTO {

            @SerializedName(value = "g_id")
            private Integer gId;
            @SerializedName(value = "g_name")
            private String gName;

            public Integer getGId() {
                return gId;
            }

            public String getGName() {
                return gName;
            }

            public void setGId(Integer gId) {
                this.gId = gId;
            }

            public void setGName(String gName) {
                this.gName = gName;
            }
        }
    }
}
