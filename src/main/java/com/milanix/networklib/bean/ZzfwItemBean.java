/*
 * Holds a Gson-mapped response whose "witkey" object carries three string-to-string maps: items,
 * status and timetype. The getters hand back the stored map itself, so edits through them change
 * the bean.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ZzfwItemBean {
    @SerializedName("witkey")
    private Witkey witkey;

    public Witkey getWitkey() {
        return witkey;
    }

    public void setWitkey(Witkey witkey) {
        this.witkey = witkey;
    }

    /**
     * Each map is built from a JSON object whose values Gson reads as strings. A missing key
     * leaves its map null, so check before reading.
     */
    public static class Witkey {

        @SerializedName("items")
        private Map<String, String> items;

        @SerializedName("status")
        private Map<String, String> status;

        @SerializedName("timetype")
        private Map<String, String> timetype;

        public Map<String, String> getItems() {
            return items;
        }

        public Map<String, String> getStatus() {
            return status;
        }

        public Map<String, String> getTimetype() {
            return timetype;
        }

        public void setItems(Map<String, String> items) {
            this.items = items;
        }

        public void setStatus(Map<String, String> status) {
            this.status = status;
        }

        public void setTimetype(Map<String, String> timetype) {
            this.timetype = timetype;
        }
    }
}
