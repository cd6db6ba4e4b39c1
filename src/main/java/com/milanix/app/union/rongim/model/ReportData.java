/*
 * Holds a type string, a content string and an int selection value behind plain getters and
 * setters, and implements Parcelable so an instance can be written into a Parcel and rebuilt from
 * one, for example inside an Intent extra. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.milanix.app.union.rongim.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportData implements Parcelable {
    private String type;
    private String content;
    private int isSelect;

    public String getContent() {
        return content;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional, so this write order (type, content, isSelect) must match the
        // reads in ReportData(Parcel) below.
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.isSelect);
    }

    public ReportData() {
    }

    protected ReportData(Parcel in) {
        this.type = in.readString();
        this.content = in.readString();
        this.isSelect = in.readInt();
    }

    public static final Creator<ReportData> CREATOR = new Creator<ReportData>() {
        @Override
        public ReportData createFromParcel(Parcel source) {
            return new ReportData(source);
        }

        @Override
        public ReportData[] newArray(int size) {
            return new ReportData[size];
        }
    };
}
