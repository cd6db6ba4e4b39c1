/*
 * Holds one unpaid order's body, amount, order id, pay type, time, status, task id, task title and
 * type as a plain bean with getters and setters and no logic of its own.
 */
package com.milanix.app.union.model;

public class UnPayOrderEntity {

    private String body;
    /**
     * money, status and type are stored as strings, so any numeric comparison or arithmetic must
     * parse them first; the class does no parsing.
     */
    private String money;
    private String order_id;
    private String order_pay_type;
    /**
     * order_time is the only numeric field, a long that defaults to 0 when unset.
     */
    private long order_time;
    private String status;
    private String task_id;
    private String task_title;
    private String type;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_pay_type() {
        return order_pay_type;
    }

    public void setOrder_pay_type(String order_pay_type) {
        this.order_pay_type = order_pay_type;
    }

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
