/*
 * Holds one log entry's text fields, its time and its status, and passes the entry to the detail
 * screen as a Parcelable. writeToParcel and the Parcel constructor move the eight fields in the
 * same fixed order.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the user's transaction log as its detail screen shows it; time is in seconds,
 * status 0, 1 or 2 picks the status image.
 */
public class FinanceDetailModel implements Parcelable {

    private String title;
    private String type;
    /**
     * The amount stays a string, so no rounding or number parsing happens here.
     */
    private String money;
    private String detail;
    private String task_id;
    private String task_name;
    /**
     * Seconds, so it must be multiplied by 1000 for millisecond APIs such as java.util.Date: 60
     * becomes 60000.
     */
    private long time;
    private int status;

    public FinanceDetailModel() {
    }

    /**
     * Reads six strings, then a long, then an int, matching writeToParcel; reordering one side
     * alone would put each value into the wrong field.
     */
    protected FinanceDetailModel(Parcel in) {
        title = in.readString();
        type = in.readString();
        money = in.readString();
        detail = in.readString();
        task_id = in.readString();
        task_name = in.readString();
        time = in.readLong();
        status = in.readInt();
    }

    /**
     * Used by Android to rebuild the entry from a Parcel and to make typed arrays of it.
     */
    public static final Creator<FinanceDetailModel> CREATOR = new Creator<FinanceDetailModel>() {
        @Override
        public FinanceDetailModel createFromParcel(Parcel in) {
            return new FinanceDetailModel(in);
        }

        @Override
        public FinanceDetailModel[] newArray(int size) {
            return new FinanceDetailModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(money);
        dest.writeString(detail);
        dest.writeString(task_id);
        dest.writeString(task_name);
        dest.writeLong(time);
        dest.writeInt(status);
    }

    /**
     * 0: the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
