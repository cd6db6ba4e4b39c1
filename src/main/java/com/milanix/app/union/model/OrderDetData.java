/*
 * Holds order details for a payment: two int flags, a type, a user name, a sum kept as text, and a
 * list of orders. Each OrderInfoBean pairs an order id with a list of BodyBean lines, and each
 * line has an object id, a title, a money text, a count and a type text. Every member only stores
 * or returns a value. The sum is stored as given and is not worked out from the lines.
 */
package com.milanix.app.union.model;

import java.util.List;

public class OrderDetData {
    private int is_wx_pay;
    private int is_unionpay_official;
    private int type;
    private String username;
    private String sum;
    /**
     * Null until set; getOrder_info returns this reference itself, not a copy.
     */
    private List<OrderInfoBean> order_info;

    public int getIs_unionpay_official() {
        return is_unionpay_official;
    }

    public int getIs_wx_pay() {
        return is_wx_pay;
    }

    public List<OrderInfoBean> getOrder_info() {
        return order_info;
    }

    public String getSum() {
        return sum;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setIs_unionpay_official(int is_unionpay_official) {
        this.is_unionpay_official = is_unionpay_official;
    }

    public void setIs_wx_pay(int is_wx_pay) {
        this.is_wx_pay = is_wx_pay;
    }

    public void setOrder_info(List<OrderInfoBean> order_info) {
        this.order_info = order_info;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Static nested, so instances need no enclosing OrderDetData.
     */
    public static class OrderInfoBean {
        private String order_id;
        private List<BodyBean> body;

        public List<BodyBean> getBody() {
            return body;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setBody(List<BodyBean> body) {
            this.body = body;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public static class BodyBean {
            private int obj_id;
            private String title;
            /**
             * Kept as text, like the outer sum, so it must be parsed before any arithmetic.
             */
            private String money;
            private int num;
            /**
             * A String here while the outer type field is an int, so the two cannot be compared
             * directly.
             */
            private String type;

            public String getMoney() {
                return money;
            }

            public int getNum() {
                return num;
            }

            public int getObj_id() {
                return obj_id;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setObj_id(int obj_id) {
                this.obj_id = obj_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
