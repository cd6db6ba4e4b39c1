/*
 * Maps a paged list of order records. The root carries the total count, the current page number,
 * the page count and one page of ListDTO records. Each record describes one order: identifiers,
 * type and status, buyer and seller, amounts held as strings, timestamps of three different types,
 * source fields, and a nested list of OrderInfoDTO lines with quantity, product and prices. No
 * method computes anything; paging arithmetic and amount parsing fall to the caller.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZyfwListBean {

    /**
     * All three paging counters are Integer, so a missing key yields null. Unboxing page or
     * pageTotal to compare them then throws NullPointerException.
     */
    @SerializedName(value = "total")
    private Integer total;
    @SerializedName(value = "page")
    private Integer page;
    @SerializedName(value = "pageTotal")
    private Integer pageTotal;
    /**
     * list is null, not empty, when the key is absent. A JSON array maps element by element to
     * ListDTO in array order.
     */
    @SerializedName(value = "list")
    private List<ListDTO> list;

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
     * One record of the page. Identifiers mix types: trans_id, order_sn and product_id are
     * Strings, while order_id, order_uid, seller_uid, model_id, obj_id, task_id and refer_uid are
     * Integer. Equal-looking ids from fields of different types therefore never match with equals
     * unless one is converted.
     */
    public static class ListDTO {

        @SerializedName(value = "trans_id")
        private String transId;
        @SerializedName(value = "order_sn")
        private String orderSn;
        @SerializedName(value = "order_type")
        private Integer orderType;
        @SerializedName(value = "product_id")
        private String productId;
        /**
         * order_status holds one status text and order_status_cn a separate one. Neither is
         * derived from or checked against the other here.
         */
        @SerializedName(value = "order_status")
        private String orderStatus;
        @SerializedName(value = "order_status_cn")
        private String orderStatusCn;
        @SerializedName(value = "remark")
        private String remark;
        /**
         * orderTime is a primitive long, so an absent key or a JSON null leaves it 0 rather than
         * null. A value with a fraction or beyond the long range makes parsing fail.
         */
        @SerializedName(value = "order_time")
        private long orderTime;
        /**
         * orderBalance, orderAmount and outAmount are Strings, and Gson also accepts a JSON number
         * here by storing its text. Arithmetic needs parsing first; for example, new
         * BigDecimal("12.50") keeps both decimals exactly.
         */
        @SerializedName(value = "order_balance")
        private String orderBalance;
        @SerializedName(value = "order_uid")
        private Integer orderUid;
        @SerializedName(value = "order_username")
        private String orderUsername;
        @SerializedName(value = "seller_uid")
        private Integer sellerUid;
        @SerializedName(value = "seller_username")
        private String sellerUsername;
        @SerializedName(value = "order_amount")
        private String orderAmount;
        @SerializedName(value = "order_id")
        private Integer orderId;
        @SerializedName(value = "order_name")
        private String orderName;
        @SerializedName(value = "model_id")
        private Integer modelId;
        @SerializedName(value = "obj_id")
        private Integer objId;
        @SerializedName(value = "obj_type")
        private String objType;
        @SerializedName(value = "order_body")
        private String orderBody;
        /**
         * before_source and after_source are independent Strings; this class never compares or
         * derives one from the other.
         */
        @SerializedName(value = "before_source")
        private String beforeSource;
        /**
         * beforeSourceAlt is filled only from a JSON key spelled exactly as in this annotation,
         * separately from before_source. A response without that key leaves it null.
         */
        @SerializedName(value = "before_sourc 4c1 e")
        private String beforeSourceAlt;
        @SerializedName(value = "out_amount")
        private String outAmount;
        @SerializedName(value = "after_source")
        private String afterSource;
        @SerializedName(value = "currency")
        private String currency;
        @SerializedName(value = "callback")
        private String callback;
        @SerializedName(value = "acc_type")
        private String accType;
        @SerializedName(value = "indus_name")
        private String indusName;
        @SerializedName(value = "product")
        private String product;
        /**
         * orderInfo is the nested line list. It is null when the key is missing, and each element
         * becomes an OrderInfoDTO.
         */
        @SerializedName(value = "order_info")
        private List<OrderInfoDTO> orderInfo;
        /**
         * update_time is a String, while order_time is a long and pay_time an Integer, so the
         * three timestamps need different handling before they can be compared.
         */
        @SerializedName(value = "update_time")
        private String updateTime;
        /**
         * payTime is an Integer: values up to 2147483647 fit, a larger number or a fraction makes
         * Gson throw JsonSyntaxException, and an absent key gives null.
         */
        @SerializedName(value = "pay_time")
        private Integer payTime;
        /**
         * refund_order_id is null when the record has no such key, and unboxing it without a check
         * throws.
         */
        @SerializedName(value = "refund_order_id")
        private Integer refundOrderId;
        @SerializedName(value = "task_id")
        private Integer taskId;
        @SerializedName(value = "refer_uid")
        private Integer referUid;

        public String getAccType() {
            return accType;
        }

        public String getAfterSource() {
            return afterSource;
        }

        public String getBeforeSource() {
            return beforeSource;
        }

        public String getCallback() {
            return callback;
        }

        public String getCurrency() {
            return currency;
        }

        public String getIndusName() {
            return indusName;
        }

        public Integer getModelId() {
            return modelId;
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

        public String getOrderBalance() {
            return orderBalance;
        }

        public String getOrderBody() {
            return orderBody;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public List<OrderInfoDTO> getOrderInfo() {
            return orderInfo;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusCn() {
            return orderStatusCn;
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

        public String getOrderUsername() {
            return orderUsername;
        }

        public String getOutAmount() {
            return outAmount;
        }

        public Integer getPayTime() {
            return payTime;
        }

        public String getProduct() {
            return product;
        }

        public String getProductId() {
            return productId;
        }

        public Integer getReferUid() {
            return referUid;
        }

        public Integer getRefundOrderId() {
            return refundOrderId;
        }

        public String getRemark() {
            return remark;
        }

        public Integer getSellerUid() {
            return sellerUid;
        }

        public String getSellerUsername() {
            return sellerUsername;
        }

        public Integer getTaskId() {
            return taskId;
        }

        public String getTransId() {
            return transId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Returns only the separately keyed value and never falls back to getBeforeSource when it
         * is null.
         */
        public String getBeforeSourceAlt() {
            return beforeSourceAlt;
        }

        public void setAccType(String accType) {
            this.accType = accType;
        }

        public void setAfterSource(String afterSource) {
            this.afterSource = afterSource;
        }

        public void setBeforeSource(String beforeSource) {
            this.beforeSource = beforeSource;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setIndusName(String indusName) {
            this.indusName = indusName;
        }

        public void setModelId(Integer modelId) {
            this.modelId = modelId;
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

        public void setOrderBalance(String orderBalance) {
            this.orderBalance = orderBalance;
        }

        public void setOrderBody(String orderBody) {
            this.orderBody = orderBody;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        public void setOrderInfo(List<OrderInfoDTO> orderInfo) {
            this.orderInfo = orderInfo;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrderStatusCn(String orderStatusCn) {
            this.orderStatusCn = orderStatusCn;
        }

        /**
         * This setter takes a primitive long, so it cannot clear the time back to null; it can
         * only set a number such as 0.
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

        public void setOrderUsername(String orderUsername) {
            this.orderUsername = orderUsername;
        }

        public void setOutAmount(String outAmount) {
            this.outAmount = outAmount;
        }

        public void setPayTime(Integer payTime) {
            this.payTime = payTime;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setReferUid(Integer referUid) {
            this.referUid = referUid;
        }

        public void setRefundOrderId(Integer refundOrderId) {
            this.refundOrderId = refundOrderId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSellerUid(Integer sellerUid) {
            this.sellerUid = sellerUid;
        }

        public void setSellerUsername(String sellerUsername) {
            this.sellerUsername = sellerUsername;
        }

        public void setTaskId(Integer taskId) {
            this.taskId = taskId;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setBeforeSourceAlt(String beforeSourceAlt) {
            this.beforeSourceAlt = beforeSourceAlt;
        }

        /**
         * One line inside order_info. num, price and real_price are Integer, so a line total such
         * as num 2 times price 150 giving 300 must unbox both and fails on a null. price and
         * real_price are stored side by side with no relation enforced here.
         */
        public static class OrderInfoDTO {

            @SerializedName(value = "num")
            private Integer num;
            @SerializedName(value = "product_id")
            private String productId;
            /**
             * Because price is an Integer, a fractional JSON value such as 9.5 makes parsing fail
             * instead of being rounded; the same holds for real_price.
             */
            @SerializedName(value = "price")
            private Integer price;
            @SerializedName(value = "real_price")
            private Integer realPrice;

            public Integer getNum() {
                return num;
            }

            public Integer getPrice() {
                return price;
            }

            public String getProductId() {
                return productId;
            }

            public Integer getRealPrice() {
                return realPrice;
            }

            public void setNum(Integer num) {
                this.num = num;
            }

            public void setPrice(Integer price) {
                this.price = price;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setRealPrice(Integer realPrice) {
                this.realPrice = realPrice;
            }
        }
    }
}
