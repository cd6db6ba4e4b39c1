package com.milanix.app.union.model;

/**
 * The prices of the work-hiding service as PriceInfoParser reads them: per use (times_price), per
 * month, per year and with the phone hidden, the account balance, whether a security code is set,
 * the VIP flag and how many phone hidings are left.
 */
public class HideServiceBodyData {
    private double phonePrice;
    private double numPrice;
    private double monthPrice;
    private double yearPrice;
    private String accountMoney;
    private int is_security_code;
    private int isVip;
    private int phone_hide_num;

    public void setPhonePrice(double phonePrice) {
        this.phonePrice = phonePrice;
    }

    public double getNumPrice() {
        return numPrice;
    }

    public void setNumPrice(double numPrice) {
        this.numPrice = numPrice;
    }

    public void setMonthPrice(double monthPrice) {
        this.monthPrice = monthPrice;
    }

    public void setYearPrice(double yearPrice) {
        this.yearPrice = yearPrice;
    }

    public void setAccountMoney(String accountMoney) {
        this.accountMoney = accountMoney;
    }

    public void setIs_security_code(int is_security_code) {
        this.is_security_code = is_security_code;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setPhone_hide_num(int phone_hide_num) {
        this.phone_hide_num = phone_hide_num;
    }
}
