/*
 * Carries a name, a card number, two image references, a bank number, an end time and two int
 * status values, with getters, setters and Parcelable support. writeToParcel writes the six
 * strings first and then the two ints, and the Parcel constructor reads them in that same order.
 * The two must stay in step whenever a field is added or moved. Unlike RealName,
 * realname_new_review here has only an int setter, so text values must be converted by the caller.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RealnameAndBank implements Parcelable {

    private String realname;
    private String id_card;
    private String id_pic;
    private String id_pic_back;
    private String bank_num;
    private String end_time;
    private int auth_status;
    private int realname_new_review;

    public int getAuth_status() {
        return auth_status;
    }

    public String getBank_num() {
        return bank_num;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId_card() {
        return id_card;
    }

    public String getId_pic() {
        return id_pic;
    }

    public String getId_pic_back() {
        return id_pic_back;
    }

    public String getRealname() {
        return realname;
    }

    public int getRealname_new_review() {
        return realname_new_review;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setId_pic(String id_pic) {
        this.id_pic = id_pic;
    }

    public void setId_pic_back(String id_pic_back) {
        this.id_pic_back = id_pic_back;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRealname_new_review(int realname_new_review) {
        this.realname_new_review = realname_new_review;
    }

    /**
     * Kept explicit because declaring the Parcel constructor removes the implicit default
     * constructor.
     */
    public RealnameAndBank() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realname);
        dest.writeString(this.id_card);
        dest.writeString(this.id_pic);
        dest.writeString(this.id_pic_back);
        dest.writeString(this.bank_num);
        dest.writeString(this.end_time);
        // The ints come after all the strings; reading them any earlier would take bytes that
        // belong to string data.
        dest.writeInt(this.auth_status);
        dest.writeInt(this.realname_new_review);
    }

    /**
     * Protected, so instances are built through CREATOR, which calls this constructor.
     */
    protected RealnameAndBank(Parcel in) {
        this.realname = in.readString();
        this.id_card = in.readString();
        this.id_pic = in.readString();
        this.id_pic_back = in.readString();
        this.bank_num = in.readString();
        this.end_time = in.readString();
        this.auth_status = in.readInt();
        this.realname_new_review = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are returned.
        return 0;
    }

    public static final Parcelable.Creator<RealnameAndBank> CREATOR = new Parcelable.Creator<RealnameAndBank>() {
        @Override
        public RealnameAndBank createFromParcel(Parcel source) {
            return new RealnameAndBank(source);
        }

        @Override
        public RealnameAndBank[] newArray(int size) {
            return new RealnameAndBank[size];
        }
    };
}
