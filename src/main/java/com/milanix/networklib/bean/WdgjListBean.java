/*
 * Maps one entry of a list response, carrying code, name, description, link, cover and picture
 * strings plus two nested lists. items holds ItemsDTO records with a count, unit texts, a notice
 * text and an end time. child holds Ychild sub-entries with their own code, name, picture, type
 * text and end time. Nothing is computed: getters return what deserialization stored and setters
 * overwrite it.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WdgjListBean {

    @SerializedName(value = "item_code")
    private String itemCode;
    @SerializedName(value = "item_name")
    private String itemName;
    @SerializedName(value = "item_desc")
    private String itemDesc;
    @SerializedName(value = "site_url")
    private String siteUrl;
    @SerializedName(value = "cover")
    private String cover;
    /**
     * These four fields have no annotation, so Gson uses the field names themselves, underscores
     * included, as the JSON keys.
     */
    private String big_pic;
    /**
     * is_hidden is a String, not a boolean, so checks on it must compare text. A JSON true or a
     * number arriving under this key is stored as its text, for example "true" or "1".
     */
    private String is_hidden;
    private String vip_str;
    private String product_id;
    @SerializedName(value = "items")
    private List<ItemsDTO> items;
    /**
     * child is matched by the key child, and every Ychild field is likewise keyed by its own field
     * name.
     */
    private List<Ychild> child;

    public String getBig_pic() {
        return big_pic;
    }

    public List<Ychild> getChild() {
        return child;
    }

    public String getCover() {
        return cover;
    }

    public String getIs_hidden() {
        return is_hidden;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemName() {
        return itemName;
    }

    public List<ItemsDTO> getItems() {
        return items;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    /**
     * The accessor names use camel case while the field is vip_str. Gson reads the field directly,
     * so the JSON key stays vip_str whatever these methods are called.
     */
    public String getVipStr() {
        return vip_str;
    }

    public void setBig_pic(String big_pic) {
        this.big_pic = big_pic;
    }

    public void setChild(List<Ychild> child) {
        this.child = child;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIs_hidden(String is_hidden) {
        this.is_hidden = is_hidden;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setVipStr(String vipStr) {
        this.vip_str = vipStr;
    }

    /**
     * Entry of the items list. item_code repeats the parent's key name, but nothing here links the
     * two. num is Integer, so it is null when absent and throws if unboxed unchecked.
     */
    public static class ItemsDTO {

        /**
         * end_time has no annotation and is a String, so any date parsing or comparison is left to
         * the caller.
         */
        private String end_time;
        @SerializedName(value = "item_code")
        private String itemCode;
        @SerializedName(value = "num")
        private Integer num;
        @SerializedName(value = "unit")
        private String unit;
        @SerializedName(value = "unit_str")
        private String unitStr;
        @SerializedName(value = "notice_str")
        private String noticeStr;

        public String getEnd_time() {
            return end_time;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getNoticeStr() {
            return noticeStr;
        }

        public Integer getNum() {
            return num;
        }

        public String getUnit() {
            return unit;
        }

        public String getUnitStr() {
            return unitStr;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setNoticeStr(String noticeStr) {
            this.noticeStr = noticeStr;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUnitStr(String unitStr) {
            this.unitStr = unitStr;
        }
    }

    /**
     * Sub-entry type for the child list. Every field is a String keyed by its own name, including
     * tooltype and end_time.
     */
    public static class Ychild {

        private String tooltype;
        private String item_code;
        private String item_name;
        private String big_pic;
        private String end_time;

        public String getBig_pic() {
            return big_pic;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getItem_code() {
            return item_code;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getTooltype() {
            return tooltype;
        }

        public void setBig_pic(String big_pic) {
            this.big_pic = big_pic;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setItem_code(String item_code) {
            this.item_code = item_code;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public void setTooltype(String tooltype) {
            this.tooltype = tooltype;
        }
    }
}
