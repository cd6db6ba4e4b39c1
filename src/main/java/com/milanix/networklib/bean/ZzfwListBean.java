/*
 * Maps one page of a Gson-parsed listing. The top level carries the ListDTO rows plus page,
 * pageTotal and total counters, and each row carries order fields and a nested list of
 * ProductNameDTO entries. Gson fills the fields by their @SerializedName keys through the implicit
 * no-argument constructors. The getters and setters only read and write those fields, with no
 * checks or conversions, so any validation is left to callers.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZzfwListBean {
    /**
     * Null rather than empty when the response has no "list" key; an empty JSON array gives an
     * empty list.
     */
    @SerializedName("list")
    private List<ListDTO> list;
    /**
     * The counters are boxed Integer, so each stays null when its key is absent, and unboxing it
     * into an int then throws NullPointerException.
     */
    @SerializedName("page")
    private Integer page;
    @SerializedName("pageTotal")
    private Integer pageTotal;
    @SerializedName("total")
    private Integer total;

    /**
     * Returns the stored list itself, so adding or removing rows through it changes this bean.
     */
    public List<ListDTO> getList() {
        return list;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPageTotal() {
        return pageTotal;
    }

    public Integer getTotal() {
        return total;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageTotal(Integer pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * One row of the list. Apart from orderTime, every field is a reference type and stays null
     * when its key is missing.
     */
    public static class ListDTO {
        @SerializedName("cover")
        private String cover;
        @SerializedName("fina_type")
        private String finaType;
        @SerializedName("item_standard")
        private String itemStandard;
        @SerializedName("obj_id")
        private Integer objId;
        @SerializedName("obj_type")
        private String objType;
        /**
         * Money values such as order_amount and use_cash are kept as the raw JSON text. Arithmetic
         * needs parsing first, for example with BigDecimal to avoid binary rounding.
         */
        @SerializedName("order_amount")
        private String orderAmount;
        @SerializedName("order_body")
        private String orderBody;
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("order_info")
        private String orderInfo;
        @SerializedName("order_status")
        private String orderStatus;
        /**
         * A primitive long, so a missing order_time leaves 0 instead of null. Values beyond the
         * int range still fit, unlike payTime below.
         */
        @SerializedName("order_time")
        private long orderTime;
        @SerializedName("order_type")
        private Integer orderType;
        @SerializedName("order_uid")
        private Integer orderUid;
        /**
         * Boxed Integer, so pay_time must fit in 32 bits; a number above 2147483647 makes Gson's
         * parse fail rather than truncate.
         */
        @SerializedName("pay_time")
        private Integer payTime;
        @SerializedName("pay_url")
        private String payUrl;
        /**
         * Holds each product entry of the row as a ProductNameDTO, in JSON array order.
         */
        @SerializedName("product_name")
        private List<ProductNameDTO> productName;
        @SerializedName("record_id")
        private Integer recordId;
        @SerializedName("status_cn")
        private String statusCn;
        @SerializedName("use_cash")
        private String useCash;
        @SerializedName("use_num")
        private Integer useNum;
        @SerializedName("use_type")
        private String useType;
        /**
         * Gson matches this key exactly as written, spaces included, so a response key that
         * differs in any character leaves the field null.
         */
        @SerializedName("order ee0 _info")
        private String orderEe0Info;

        public String getCover() {
            return cover;
        }

        public String getFinaType() {
            return finaType;
        }

        public String getItemStandard() {
            return itemStandard;
        }

        public Integer getObjId() {
            return objId;
        }

        public String getObjType() {
            return objType;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getOrderBody() {
            return orderBody;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public Integer getOrderType() {
            return orderType;
        }

        public Integer getOrderUid() {
            return orderUid;
        }

        public Integer getPayTime() {
            return payTime;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public List<ProductNameDTO> getProductName() {
            return productName;
        }

        public Integer getRecordId() {
            return recordId;
        }

        public String getStatusCn() {
            return statusCn;
        }

        public String getUseCash() {
            return useCash;
        }

        public Integer getUseNum() {
            return useNum;
        }

        public String getUseType() {
            return useType;
        }

        /**
         * Gson reads and writes the field directly, so these accessor names do not affect which
         * JSON key is used.
         */
        public String get_$OrderEe0Info219() {
            return orderEe0Info;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setFinaType(String finaType) {
            this.finaType = finaType;
        }

        public void setItemStandard(String itemStandard) {
            this.itemStandard = itemStandard;
        }

        public void setObjId(Integer objId) {
            this.objId = objId;
        }

        public void setObjType(String objType) {
            this.objType = objType;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setOrderBody(String orderBody) {
            this.orderBody = orderBody;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        /**
         * Setting 0 here cannot be told apart from a response that had no order_time.
         */
        public void setOrderTime(long orderTime) {
            this.orderTime = orderTime;
        }

        public void setOrderType(Integer orderType) {
            this.orderType = orderType;
        }

        public void setOrderUid(Integer orderUid) {
            this.orderUid = orderUid;
        }

        public void setPayTime(Integer payTime) {
            this.payTime = payTime;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public void setProductName(List<ProductNameDTO> productName) {
            this.productName = productName;
        }

        public void setRecordId(Integer recordId) {
            this.recordId = recordId;
        }

        public void setStatusCn(String statusCn) {
            this.statusCn = statusCn;
        }

        public void setUseCash(String useCash) {
            this.useCash = useCash;
        }

        public void setUseNum(Integer useNum) {
            this.useNum = useNum;
        }

        public void setUseType(String useType) {
            this.useType = useType;
        }

        public void set_$OrderEe0Info219(String orderEe0Info) {
            this.orderEe0Info = orderEe0Info;
        }

        /**
         * One product entry of a row. Cash is kept as text like the row's money fields, and a
         * missing key leaves its field null.
         */
        public static class ProductNameDTO {
            @SerializedName("cash")
            private String cash;
            @SerializedName("cover")
            private String cover;
            @SerializedName("item_name")
            private String itemName;

            /**
             * Getters return the stored strings and setters overwrite them without checks, so an
             * empty or null value passes through unchanged.
             */
            public String getCash() {
                return cash;
            }

            public String getCover() {
                return cover;
            }

            public String getItemName() {
                return itemName;
            }

            public void setCash(String cash) {
                this.cash = cash;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }
        }
    }
}
