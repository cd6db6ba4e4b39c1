/*
 * Holds one finance record as seventeen nullable fields with getters and setters, and implements
 * Parcelable so a record can be written into a Parcel and rebuilt from it. writeToParcel and the
 * protected Parcel constructor move all seventeen fields in one fixed order. CREATOR, which the
 * Parcelable contract requires, calls that constructor to rebuild single instances and allocates
 * arrays. The two Long fields go through writeValue and readValue, while every String uses
 * writeString and readString, so null values survive the round trip in both cases.
 */
package com.milanix.networklib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Finance implements Parcelable {

    private String desc;
    private String task_title;
    /**
     * These two are Long rather than long, so an unset value stays null instead of 0, and
     * parcelling preserves that null.
     */
    private Long fina_time;
    private Long fina_time_fomat;
    private String fina_time_cn;
    private String fina_action_cn;
    private String payitem_name;
    private String fina_cash;
    private String fina_type;
    private String fina_id;
    private String satisfaction;
    private String in;
    private String out;

    public String getFina_action_cn() {
        return fina_action_cn;
    }

    public void setFina_action_cn(String fina_action_cn) {
        this.fina_action_cn = fina_action_cn;
    }

    public String getFina_cash() {
        return fina_cash;
    }

    public void setFina_cash(String fina_cash) {
        this.fina_cash = fina_cash;
    }

    public String getFina_time_cn() {
        return fina_time_cn;
    }

    public void setFina_time_cn(String fina_time_cn) {
        this.fina_time_cn = fina_time_cn;
    }

    public String getFina_type() {
        return fina_type;
    }

    public void setFina_type(String fina_type) {
        this.fina_type = fina_type;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getFina_time_fomat() {
        return fina_time_fomat;
    }

    public void setFina_time_fomat(Long fina_time_fomat) {
        this.fina_time_fomat = fina_time_fomat;
    }

    public String getIn_month() {
        return in_month;
    }

    public void setIn_month(String in_month) {
        this.in_month = in_month;
    }

    public String getOut_month() {
        return out_month;
    }

    public void setOut_month(String out_month) {
        this.out_month = out_month;
    }

    /**
     * in_month and out_month, like task_id and type further down, are declared among the accessors
     * but are parcelled together with the rest of the fields.
     */
    private String in_month;
    private String out_month;

    public String getFina_id() {
        return fina_id;
    }

    public void setFina_id(String fina_id) {
        this.fina_id = fina_id;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public Long getFina_time() {
        return fina_time;
    }

    public void setFina_time(Long fina_time) {
        this.fina_time = fina_time;
    }

    public String getPayitem_name() {
        return payitem_name;
    }

    public void setPayitem_name(String payitem_name) {
        this.payitem_name = payitem_name;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String task_id;
    private String type;

    public Finance() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must be the exact read order in the Parcel constructor. Adding,
     * removing or moving a field in only one place shifts every later slot. For example, dropping
     * only the in_month write would make the reader put out_month's value into in_month and
     * fina_id's value into out_month.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.task_title);
        // writeValue tags the entry with its type, so a null Long is written as null; writeLong
        // would need a non-null primitive.
        dest.writeValue(this.fina_time);
        dest.writeValue(this.fina_time_fomat);
        dest.writeString(this.in);
        dest.writeString(this.out);
        dest.writeString(this.payitem_name);
        dest.writeString(this.task_id);
        dest.writeString(this.in_month);
        dest.writeString(this.out_month);
        dest.writeString(this.fina_id);
        dest.writeString(this.type);
        dest.writeString(this.fina_time_cn);
        dest.writeString(this.fina_action_cn);
        dest.writeString(this.fina_cash);
        dest.writeString(this.fina_type);
        dest.writeString(this.satisfaction);
    }

    protected Finance(Parcel in) {
        this.desc = in.readString();
        this.task_title = in.readString();
        // readValue returns Object, hence the cast, and it yields null wherever writeValue stored
        // null.
        this.fina_time = (Long) in.readValue(Long.class.getClassLoader());
        this.fina_time_fomat = (Long) in.readValue(Long.class.getClassLoader());
        this.in = in.readString();
        this.out = in.readString();
        this.payitem_name = in.readString();
        this.task_id = in.readString();
        this.in_month = in.readString();
        this.out_month = in.readString();
        this.fina_id = in.readString();
        this.type = in.readString();
        this.fina_time_cn = in.readString();
        this.fina_action_cn = in.readString();
        this.fina_cash = in.readString();
        this.fina_type = in.readString();
        this.satisfaction = in.readString();
    }

    /**
     * The framework rebuilds records through this public static field. createFromParcel delegates
     * to the protected constructor, and newArray only allocates an array of null slots.
     */
    public static final Creator<Finance> CREATOR = new Creator<Finance>() {
        @Override
        public Finance createFromParcel(Parcel source) {
            return new Finance(source);
        }

        @Override
        public Finance[] newArray(int size) {
            return new Finance[size];
        }
    };
}
