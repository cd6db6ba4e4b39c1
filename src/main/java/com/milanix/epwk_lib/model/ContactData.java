/*
 * Holds contact details (qq, phone, mail, wechat and two message strings) and makes them
 * Parcelable. An instance can be rebuilt from a Parcel in two ways: CREATOR calls the protected
 * constructor to make a new object, while readFromParcel refills an existing one. Both read the
 * six strings in the order writeToParcel writes them, so all three methods must change together.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc 公司联系信息
 */

public class ContactData implements Parcelable {

    private String qq;
    private String phone;
    private String mail;
    private String wechat;
    private String no_online_chat_msg;
    /**
     * phone_msg is the only field given a starting value; both Parcel readers overwrite it with
     * whatever was written.
     */
    private String phone_msg = "";

    public ContactData() {

    }

    public String getMail() {
        return mail;
    }

    public String getNo_online_chat_msg() {
        return no_online_chat_msg;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_msg() {
        return phone_msg;
    }

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }

    /**
     * Overwrites all six fields of this existing object in place, unlike CREATOR, which builds a
     * new one. The Parcel must be positioned at the start of data produced by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.qq = source.readString();
        this.phone = source.readString();
        this.mail = source.readString();
        this.wechat = source.readString();
        this.no_online_chat_msg = source.readString();
        this.phone_msg = source.readString();
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setNo_online_chat_msg(String no_online_chat_msg) {
        this.no_online_chat_msg = no_online_chat_msg;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_msg(String phone_msg) {
        this.phone_msg = phone_msg;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings in a fixed order: qq, phone, mail, wechat, no_online_chat_msg, phone_msg.
        dest.writeString(this.qq);
        dest.writeString(this.phone);
        dest.writeString(this.mail);
        dest.writeString(this.wechat);
        dest.writeString(this.no_online_chat_msg);
        dest.writeString(this.phone_msg);
    }

    protected ContactData(Parcel in) {
        this.qq = in.readString();
        this.phone = in.readString();
        this.mail = in.readString();
        this.wechat = in.readString();
        this.no_online_chat_msg = in.readString();
        this.phone_msg = in.readString();
    }

    public static final Creator<ContactData> CREATOR = new Creator<ContactData>() {
        @Override
        public ContactData createFromParcel(Parcel source) {
            return new ContactData(source);
        }

        @Override
        public ContactData[] newArray(int size) {
            return new ContactData[size];
        }
    };
}
