/*
 * Carries one area choice between screens by writing its five fields to a Parcel and reading them
 * back in the same fixed order. The creator rebuilds each object through the parcel constructor,
 * and the setters fill objects built any other way.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place the user can pick as the profile's area: its name, address and coordinates, and whether
 * it is the checked one in the list. Returned by the area search as a Parcelable.
 */
public class ModifyAreaData implements Parcelable {
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private boolean ischeck;

    /**
     * Leaves name and address null, both coordinates at 0.0 and ischeck false, for the caller to
     * set.
     */
    public ModifyAreaData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so changing the order on only one side shifts every value after the change.
     */
    protected ModifyAreaData(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // The flag travels as one byte: true is written as 1 and false as 0, and any nonzero byte
        // reads back as true.
        ischeck = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR by its name to turn parcel data back into objects.
     */
    public static final Creator<ModifyAreaData> CREATOR = new Creator<ModifyAreaData>() {
        @Override
        public ModifyAreaData createFromParcel(Parcel in) {
            return new ModifyAreaData(in);
        }

        @Override
        public ModifyAreaData[] newArray(int size) {
            return new ModifyAreaData[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (ischeck ? 1 : 0));
    }
}
