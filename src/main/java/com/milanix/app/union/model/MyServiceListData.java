/*
 * Holds the values of one service listing as plain fields with getters and setters, with no logic
 * between them. Prices and counts such as price, sale_num and focus_num are kept as strings, so
 * callers must parse them before doing arithmetic. Unset reference fields stay null and unset ints
 * and booleans stay 0 or false. The nested SalItem type holds one entry of sale_list, each with a
 * count, a publish time, a task id and a user name.
 */
package com.milanix.app.union.model;

import java.util.List;

public class MyServiceListData {
    private String carry_out;
    private String original;
    private String aftermarket;
    private String focus_num;
    private String indus;
    private String indus_name;
    private int is_phone_price;
    private String pic;
    private String price;
    /**
     * Starts as null, not as an empty list, so callers must check it before iterating.
     */
    private List<SalItem> sale_list;
    private String sale_num;
    private String service_id;
    private String title;
    private int type;

    private int editFlag;
    private String chief_designer;
    private String service_city;
    private String shijia;

    /**
     * The field is named isShowRecord, but its accessors are isShowRecord and setShowRecord, which
     * name a property showRecord; any tool that maps by accessor name and not by field name sees
     * that property name.
     */
    private boolean isShowRecord;

    public String getAftermarket() {
        return aftermarket;
    }

    public String getCarry_out() {
        return carry_out;
    }

    public String getChief_designer() {
        return chief_designer;
    }

    public int getEditFlag() {
        return editFlag;
    }

    public String getFocus_num() {
        return focus_num;
    }

    public String getIndus() {
        return indus;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public int getIs_phone_price() {
        return is_phone_price;
    }

    public String getOriginal() {
        return original;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public List<SalItem> getSale_list() {
        return sale_list;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getService_city() {
        return service_city;
    }

    public String getService_id() {
        return service_id;
    }

    public String getShijia() {
        return shijia;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isShowRecord() {
        return isShowRecord;
    }

    public void setAftermarket(String aftermarket) {
        this.aftermarket = aftermarket;
    }

    public void setCarry_out(String carry_out) {
        this.carry_out = carry_out;
    }

    public void setChief_designer(String chief_designer) {
        this.chief_designer = chief_designer;
    }

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }

    public void setFocus_num(String focus_num) {
        this.focus_num = focus_num;
    }

    public void setIndus(String indus) {
        this.indus = indus;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }

    public void setIs_phone_price(int is_phone_price) {
        this.is_phone_price = is_phone_price;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Keeps the given reference as it is, so later changes to that list are also seen through
     * getSale_list.
     */
    public void setSale_list(List<SalItem> sale_list) {
        this.sale_list = sale_list;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public void setService_city(String service_city) {
        this.service_city = service_city;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    public void setShowRecord(boolean showRecord) {
        isShowRecord = showRecord;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static, so a SalItem can be created on its own without an enclosing MyServiceListData.
     */
    public static class SalItem {
       /**
        * An int, so an unset count reads as 0 and cannot be told apart from a real count of zero.
        */
       private int num;
       private String pub_time;
       private String task_id;
       private String username;

        public int getNum() {
            return num;
        }

        public String getPub_time() {
            return pub_time;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getUsername() {
            return username;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPub_time(String pub_time) {
            this.pub_time = pub_time;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
