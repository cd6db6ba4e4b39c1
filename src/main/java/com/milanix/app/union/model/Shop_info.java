/*
 * Moves a shop between screens as a Parcelable. writeToParcel and the parcel constructor handle
 * the same five fields in the same order, and CREATOR ties the two together when the parcel is
 * read.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop as the evaluation screen and the shop menu pass it on under "shop_info": its id and name,
 * the owner (uid, username) and isclose (0 while the shop is open).
 */
public class Shop_info implements Parcelable {
    private String shop_id;
    private String shop_name;
    private String uid;
    private String username;
    private int isclose;

    /**
     * Builds an empty shop for the setters to fill. All text fields start null and isclose starts
     * at 0.
     */
    public Shop_info() {
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * isclose defaults to 0, so a shop whose status was never set reads as open.
     */
    public int getIsclose() {
        return isclose;
    }

    public void setIsclose(int isclose) {
        this.isclose = isclose;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shop_id);
        dest.writeString(shop_name);
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeInt(isclose);
    }

    /**
     * Reads back what writeToParcel wrote, in the same order. A text field written as null comes
     * back null.
     */
    protected Shop_info(Parcel in) {
        shop_id = in.readString();
        shop_name = in.readString();
        uid = in.readString();
        username = in.readString();
        isclose = in.readInt();
    }

    /**
     * Android looks this CREATOR up by name to rebuild the shop from a Parcel.
     */
    public static final Creator<Shop_info> CREATOR = new Creator<Shop_info>() {
        @Override
        public Shop_info createFromParcel(Parcel source) {
            return new Shop_info(source);
        }

        @Override
        public Shop_info[] newArray(int size) {
            return new Shop_info[size];
        }
    };
}
