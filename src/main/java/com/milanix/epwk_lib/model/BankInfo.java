/*
 * Carries one bank card record as strings, two int status codes and the holder's real name, and
 * makes it Parcelable so it can be passed between Android components. Callers fill it through
 * setters, or get an instance back from CREATOR, which reads a Parcel through the protected
 * constructor. writeToParcel and that constructor walk the ten fields in the same order, and the
 * Parcel keeps only that order, so the two methods must change together.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @function 银行卡信息
 */

public class BankInfo implements Parcelable {
    private String bank_name;
    private String bank_a_id;
    /**
     * card_num is a String, so whatever text a caller supplies is stored unchanged, including any
     * leading zeros or spacing.
     */
    private String card_num ;
    private String bank_sub_name ;
    /**
     * auth_status and pay_status are plain ints with no range check here; a fresh object starts
     * both at 0.
     */
    private int auth_status ;
    /**
     * The three area_* strings are stored side by side and go into the Parcel in pname, cname,
     * aname order.
     */
    private String  area_pname ;
    private String area_cname ;
    private String  area_aname ;
    private int pay_status ;
    private String realname ;//用户真实姓名

    public BankInfo() {
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_a_id() {
        return bank_a_id;
    }

    public void setBank_a_id(String bank_a_id) {
        this.bank_a_id = bank_a_id;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getBank_sub_name() {
        return bank_sub_name;
    }

    public void setBank_sub_name(String bank_sub_name) {
        this.bank_sub_name = bank_sub_name;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getArea_pname() {
        return area_pname;
    }

    public void setArea_pname(String area_pname) {
        this.area_pname = area_pname;
    }

    public String getArea_cname() {
        return area_cname;
    }

    public void setArea_cname(String area_cname) {
        this.area_cname = area_cname;
    }

    public String getArea_aname() {
        return area_aname;
    }

    public void setArea_aname(String area_aname) {
        this.area_aname = area_aname;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Positions 5 and 9 are ints (auth_status and pay_status) and all others are strings.
        // Reading an int where a string was written, or the reverse, misaligns every field after
        // it.
        dest.writeString(this.bank_name);
        dest.writeString(this.bank_a_id);
        dest.writeString(this.card_num);
        dest.writeString(this.bank_sub_name);
        dest.writeInt(this.auth_status);
        dest.writeString(this.area_pname);
        dest.writeString(this.area_cname);
        dest.writeString(this.area_aname);
        dest.writeInt(this.pay_status);
        dest.writeString(this.realname);
    }

    protected BankInfo(Parcel in) {
        this.bank_name = in.readString();
        this.bank_a_id = in.readString();
        this.card_num = in.readString();
        this.bank_sub_name = in.readString();
        this.auth_status = in.readInt();
        this.area_pname = in.readString();
        this.area_cname = in.readString();
        this.area_aname = in.readString();
        this.pay_status = in.readInt();
        this.realname = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate an empty
     * typed array of the requested size.
     */
    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel source) {
            return new BankInfo(source);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };
}
