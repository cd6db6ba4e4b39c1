/*
 * Holds an id, a name and a chosen flag for one selectable entry, and implements Parcelable so the
 * entry can be passed between Android components. The flag is written as one byte, 1 for true and
 * 0 for false, and read back as true for any non-zero byte. The Parcel constructor must read id,
 * name and flag in the same order that writeToParcel writes them.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicPopModel implements Parcelable {

    private String id;

    private String name;

    private boolean isChoose;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Kept for plain construction, since declaring the Parcel constructor removes the implicit
     * default one.
     */
    public PublicPopModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
    }

    protected PublicPopModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.isChoose = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PublicPopModel> CREATOR = new Parcelable.Creator<PublicPopModel>() {
        @Override
        public PublicPopModel createFromParcel(Parcel source) {
            return new PublicPopModel(source);
        }

        @Override
        public PublicPopModel[] newArray(int size) {
            return new PublicPopModel[size];
        }
    };
}
