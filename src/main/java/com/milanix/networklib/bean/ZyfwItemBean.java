/*
 * Maps a product response holding a name, a product string, a list of industry items and two
 * string-to-string lookup maps under status and timetype. Gson builds each map from a JSON object,
 * so its keys are that object's property names. A lookup with any key the response lacked returns
 * null.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ZyfwItemBean {

    @SerializedName(value = "items")
    private List<ItemsDTO> items;
    @SerializedName(value = "product")
    private String product;
    /**
     * If a value under status or timetype is a JSON number or boolean, Gson keeps it as text,
     * because the map's value type is String.
     */
    @SerializedName(value = "status")
    private Map<String,String> status;
    @SerializedName(value = "timetype")
    private Map<String,String> timetype;
    @SerializedName(value = "name")
    private String name;

    public List<ItemsDTO> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getProduct() {
        return product;
    }

    public Map<String,String> getStatus() {
        return status;
    }

    public Map<String,String> getTimetype() {
        return timetype;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setStatus(Map<String,String> status) {
        this.status = status;
    }

    public void setTimetype(Map<String,String> timetype) {
        this.timetype = timetype;
    }

    /**
     * indus_pid is Integer while indus_id is a String, so comparing a parent id with a child id
     * needs a conversion first.
     */
    public static class ItemsDTO {

        @SerializedName(value = "indus_pid")
        private Integer indusPid;
        @SerializedName(value = "indus_id")
        private String indusId;
        @SerializedName(value = "indus_name")
        private String indusName;

        public String getIndusId() {
            return indusId;
        }

        public String getIndusName() {
            return indusName;
        }

        public Integer getIndusPid() {
            return indusPid;
        }

        public void setIndusId(String indusId) {
            this.indusId = indusId;
        }

        public void setIndusName(String indusName) {
            this.indusName = indusName;
        }

        public void setIndusPid(Integer indusPid) {
            this.indusPid = indusPid;
        }
    }


}
