/*
 * Describes one level entry with an id, a type, a name, a price, an original price and open and
 * upgrade flags, and can nest more entries of the same type in three lists. Getters and setters
 * read and replace fields directly. It implements Android's Parcelable so it can be passed between
 * components. writeToParcel writes the three child lists first, each child going through the same
 * method, and then the scalar fields. The Parcel constructor reads them back through CREATOR in
 * exactly that order, rebuilding the nested tree.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OpenHonestyData implements Parcelable{

    private String level_id;
    private String integ_type;
    private String level_name;
    private double price;
    private String is_open;
    private int is_upgrade;
    private double origin_price;
    /**
     * The three lists start empty, so a new object writes three empty lists. A setter can still
     * replace any of them with another list.
     */
    private List<OpenHonestyData> carry_out = new ArrayList<>();
    private List<OpenHonestyData> original = new ArrayList<>();
    private List<OpenHonestyData> aftermarket = new ArrayList<>();

    public List<OpenHonestyData> getAftermarket() {
        return aftermarket;
    }

    public List<OpenHonestyData> getCarry_out() {
        return carry_out;
    }

    public String getInteg_type() {
        return integ_type;
    }

    public String getIs_open() {
        return is_open;
    }

    public int getIs_upgrade() {
        return is_upgrade;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public double getOrigin_price() {
        return origin_price;
    }

    public List<OpenHonestyData> getOriginal() {
        return original;
    }

    public double getPrice() {
        return price;
    }

    public void setAftermarket(List<OpenHonestyData> aftermarket) {
        this.aftermarket = aftermarket;
    }

    public void setCarry_out(List<OpenHonestyData> carry_out) {
        this.carry_out = carry_out;
    }

    public void setInteg_type(String integ_type) {
        this.integ_type = integ_type;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setIs_upgrade(int is_upgrade) {
        this.is_upgrade = is_upgrade;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setOrigin_price(double origin_price) {
        this.origin_price = origin_price;
    }

    public void setOriginal(List<OpenHonestyData> original) {
        this.original = original;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument
     * constructor.
     */
    public OpenHonestyData() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor, which reads the same fields
        // in the same order. Adding, removing or reordering a field here needs the same change
        // there, or every later field is read from the wrong position.
        dest.writeTypedList(this.carry_out);
        dest.writeTypedList(this.original);
        dest.writeTypedList(this.aftermarket);
        dest.writeString(this.level_id);
        dest.writeString(this.integ_type);
        dest.writeString(this.level_name);
        dest.writeDouble(this.price);
        dest.writeString(this.is_open);
        dest.writeInt(this.is_upgrade);
        dest.writeDouble(this.origin_price);
    }

    protected OpenHonestyData(Parcel in) {
        // Reads each list through CREATOR, so each nested entry is rebuilt by this same
        // constructor, recursing as deep as the tree that was written.
        this.carry_out = in.createTypedArrayList(CREATOR);
        this.original = in.createTypedArrayList(CREATOR);
        this.aftermarket = in.createTypedArrayList(CREATOR);
        this.level_id = in.readString();
        this.integ_type = in.readString();
        this.level_name = in.readString();
        this.price = in.readDouble();
        this.is_open = in.readString();
        this.is_upgrade = in.readInt();
        this.origin_price = in.readDouble();
    }

    @Override
    public int describeContents() {
        // 0 because none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by name when reading from a Parcel.
     * createFromParcel hands off to the Parcel constructor, and newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<OpenHonestyData> CREATOR = new Creator<OpenHonestyData>() {
        @Override
        public OpenHonestyData createFromParcel(Parcel source) {
            return new OpenHonestyData(source);
        }

        @Override
        public OpenHonestyData[] newArray(int size) {
            return new OpenHonestyData[size];
        }
    };
}
