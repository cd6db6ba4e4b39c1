/*
 * Carries a withdrawal's amount, fee, card detail, time and instalment flag between screens as a
 * Parcelable. writeToParcel writes the fields to a Parcel, and CREATOR and the Parcel constructor
 * read them back in the same order.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A withdrawal as the check screen shows it: amount, fee, the card (HTML lines), the time, and
 * whether it is paid out in instalments (qf 1) with the text that says so.
 */
public class WithdrawMoneyCheckData implements Parcelable {

    private String money;
    private String fee;
    private String detail;
    private long time;
    private int qf;
    private String qf_content;

    public WithdrawMoneyCheckData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three strings, a long, an
     * int, then a string. Reordering one side without the other shifts every later value.
     */
    protected WithdrawMoneyCheckData(Parcel in) {
        money = in.readString();
        fee = in.readString();
        detail = in.readString();
        time = in.readLong();
        qf = in.readInt();
        qf_content = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild the object, and calls
     * newArray to make typed arrays.
     */
    public static final Creator<WithdrawMoneyCheckData> CREATOR = new Creator<WithdrawMoneyCheckData>() {
        @Override
        public WithdrawMoneyCheckData createFromParcel(Parcel in) {
            return new WithdrawMoneyCheckData(in);
        }

        @Override
        public WithdrawMoneyCheckData[] newArray(int size) {
            return new WithdrawMoneyCheckData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(money);
        dest.writeString(fee);
        dest.writeString(detail);
        dest.writeLong(time);
        dest.writeInt(qf);
        dest.writeString(qf_content);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the raw int, where 1 means paid out in instalments, even though the name starts with
     * is.
     */
    public int isQf() {
        return qf;
    }

    public void setQf(int qf) {
        this.qf = qf;
    }

    public String getQf_content() {
        return qf_content;
    }

    public void setQf_content(String qf_content) {
        this.qf_content = qf_content;
    }
}
