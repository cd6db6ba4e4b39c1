/*
 * Holds a category id, a name and an int selection flag, and passes them through an Android Parcel
 * in the order int, string, int; CREATOR rebuilds instances through the Parcel constructor, which
 * reads that same order back.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumData implements Parcelable {

    private int cate_id;
    private String cate_name;
    /**
     * Selection is kept as an int rather than a boolean and is parcelled with writeInt; it is 0
     * until set.
     */
    private int isSelect;

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cate_id);
        dest.writeString(this.cate_name);
        dest.writeInt(this.isSelect);
    }

    public AlbumData() {
    }

    /**
     * Reads must match writeToParcel exactly: swapping the two readInt calls would give cate_id
     * the value written for isSelect and the other way round.
     */
    protected AlbumData(Parcel in) {
        this.cate_id = in.readInt();
        this.cate_name = in.readString();
        this.isSelect = in.readInt();
    }

    public static final Creator<AlbumData> CREATOR = new Creator<AlbumData>() {
        @Override
        public AlbumData createFromParcel(Parcel source) {
            return new AlbumData(source);
        }

        @Override
        public AlbumData[] newArray(int size) {
            return new AlbumData[size];
        }
    };
}
