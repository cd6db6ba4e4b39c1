/*
 * Holds category data (an int cate_id, a name, two string art_cat fields, a description and an int
 * is_show flag) and carries it through an Android Parcel. writeToParcel writes int, four strings,
 * int, and the Parcel constructor reads the same sequence, so CREATOR rebuilds an object with the
 * same field values.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CaseAlbumData implements Parcelable {

    /**
     * cate_id is an int while art_cat_id and art_cat_pid are Strings, so they are parcelled with
     * different calls.
     */
    private int cate_id;
    private String cate_name;
    private String art_cat_id;
    private String art_cat_pid;
    private String desc;
    private int is_show;

    public String getArt_cat_id() {
        return art_cat_id;
    }

    public String getArt_cat_pid() {
        return art_cat_pid;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getDesc() {
        return desc;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setArt_cat_id(String art_cat_id) {
        this.art_cat_id = art_cat_id;
    }

    public void setArt_cat_pid(String art_cat_pid) {
        this.art_cat_pid = art_cat_pid;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cate_id);
        dest.writeString(this.cate_name);
        dest.writeString(this.art_cat_id);
        dest.writeString(this.art_cat_pid);
        dest.writeString(this.desc);
        dest.writeInt(this.is_show);
    }

    public CaseAlbumData() {
    }

    protected CaseAlbumData(Parcel in) {
        this.cate_id = in.readInt();
        this.cate_name = in.readString();
        // Order matters: reading is_show before desc would interpret desc's string data as an int
        // and shift every later value.
        this.art_cat_id = in.readString();
        this.art_cat_pid = in.readString();
        this.desc = in.readString();
        this.is_show = in.readInt();
    }

    /**
     * Public static CREATOR, which Android looks up when unparcelling this type, for example as an
     * item of a typed list.
     */
    public static final Creator<CaseAlbumData> CREATOR = new Creator<CaseAlbumData>() {
        @Override
        public CaseAlbumData createFromParcel(Parcel source) {
            return new CaseAlbumData(source);
        }

        @Override
        public CaseAlbumData[] newArray(int size) {
            return new CaseAlbumData[size];
        }
    };
}
