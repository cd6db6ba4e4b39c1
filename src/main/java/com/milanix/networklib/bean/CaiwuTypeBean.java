/*
 * Holds the "finance" object of a JSON response as three string-to-string maps, bound by their
 * @SerializedName keys, with plain getters and setters and no logic.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CaiwuTypeBean {

    @SerializedName("finance")
    private FinanceDTO finance;

    public FinanceDTO getFinance() {
        return finance;
    }

    public void setFinance(FinanceDTO finance) {
        this.finance = finance;
    }

    public static class FinanceDTO {

        /**
         * Gson builds each map from a JSON object, so keys stay strings even when they look
         * numeric. A key absent from the response leaves its map null, and Gson's default Map type
         * keeps entries in document order.
         */
        @SerializedName("direction")
        private Map<String, String> direction;
        @SerializedName("timetype")
        private Map<String, String> timetype;
        @SerializedName("type")
        private Map<String, String> type;

        public Map<String, String> getDirection() {
            return direction;
        }

        public Map<String, String> getTimetype() {
            return timetype;
        }

        public Map<String, String> getType() {
            return type;
        }

        public void setDirection(Map<String, String> direction) {
            this.direction = direction;
        }

        public void setTimetype(Map<String, String> timetype) {
            this.timetype = timetype;
        }

        public void setType(Map<String, String> type) {
            this.type = type;
        }

    }
}
