/*
 * Holds one advertisement record (an int id, name, file and url strings, the ints is_other and
 * type, and a desc_id string) and makes it Parcelable so it can travel between Android components.
 * Values enter through the no-arg constructor and setters, or through CREATOR, which rebuilds an
 * instance from a Parcel by calling the protected constructor. A Parcel stores values by position
 * with no names, so writeToParcel and that constructor must agree field for field.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdData implements Parcelable {

    private int ad_id;
    private String ad_name;
    private String ad_file;
    private String ad_url;
    private int is_other;
    private int type;
    private String desc_id;

    public AdData() {
    }

    public String getAd_file() {
        return ad_file;
    }

    public int getAd_id() {
        return ad_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getDesc_id() {
        return desc_id;
    }

    public int getIs_other() {
        return is_other;
    }

    public int getType() {
        return type;
    }

    public void setAd_file(String ad_file) {
        this.ad_file = ad_file;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setDesc_id(String desc_id) {
        this.desc_id = desc_id;
    }

    public void setIs_other(int is_other) {
        this.is_other = is_other;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three ints and four strings are written interleaved. Adding a field means inserting its
        // write and its matching read at the same position in both methods; otherwise every later
        // field reads shifted data.
        dest.writeInt(this.ad_id);
        dest.writeString(this.ad_name);
        dest.writeString(this.ad_file);
        dest.writeString(this.ad_url);
        dest.writeInt(this.is_other);
        dest.writeInt(this.type);
        dest.writeString(this.desc_id);
    }

    protected AdData(Parcel in) {
        // Mirrors writeToParcel: ad_id, ad_name, ad_file, ad_url, is_other, type, desc_id.
        this.ad_id = in.readInt();
        this.ad_name = in.readString();
        this.ad_file = in.readString();
        this.ad_url = in.readString();
        this.is_other = in.readInt();
        this.type = in.readInt();
        this.desc_id = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate an empty
     * typed array of the requested size.
     */
    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel source) {
            return new AdData(source);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}
