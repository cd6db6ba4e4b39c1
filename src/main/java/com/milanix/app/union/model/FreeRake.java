/*
 * Holds the flag and the monthly price and passes them as a Parcelable. writeToParcel writes the
 * int flag and then the double price, and the Parcel constructor reads them back in that order
 * into a fresh Price.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The free-commission service of a bid or delivery: allow_freerake 1 when the witkey already has
 * it (the option is then hidden), and its price (freerake_price.month_price).
 */
public class FreeRake implements Parcelable {
    private int allow_freerake;
    /**
     * Starts as a Price with month_price 0.0. setFreerake_price may swap it, but writeToParcel
     * reads its field, so it must not be set to null.
     */
    private Price freerake_price = new Price();

    public FreeRake() {
    }

    public int getAllow_freerake() {
        return allow_freerake;
    }

    public void setAllow_freerake(int allow_freerake) {
        this.allow_freerake = allow_freerake;
    }

    public Price getFreerake_price() {
        return freerake_price;
    }

    public void setFreerake_price(Price freerake_price) {
        this.freerake_price = freerake_price;
    }

    /**
     * Not Parcelable on its own; its one value is flattened into the outer Parcel.
     */
    public static class Price {
        private double month_price;

        public double getMonth_price() {
            return month_price;
        }

        public void setMonth_price(double month_price) {
            this.month_price = month_price;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allow_freerake);
        dest.writeDouble(freerake_price.month_price);
    }

    protected FreeRake(Parcel in) {
        allow_freerake = in.readInt();
        freerake_price.month_price = in.readDouble();
    }

    public static final Creator<FreeRake> CREATOR = new Creator<FreeRake>() {
        @Override
        public FreeRake createFromParcel(Parcel in) {
            return new FreeRake(in);
        }

        @Override
        public FreeRake[] newArray(int size) {
            return new FreeRake[size];
        }
    };
}
