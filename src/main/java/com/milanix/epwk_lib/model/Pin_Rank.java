/*
 * Counts diamond, tiara and tiara_star badges as three ints, and makes them Parcelable so they can
 * travel between Android components.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A witkey's rank badges: how many diamonds, crowns and star crowns.
 */
public class Pin_Rank implements Parcelable {
    /**
     * All three counts start at 0; nothing here keeps them non-negative.
     */
    private int diamond;
    private int tiara;
    private int tiara_star;

    public Pin_Rank() {
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getTiara() {
        return tiara;
    }

    public void setTiara(int tiara) {
        this.tiara = tiara;
    }

    public int getTiara_star() {
        return tiara_star;
    }

    public void setTiara_star(int tiara_star) {
        this.tiara_star = tiara_star;
    }

    /**
     * Reads diamond, tiara and tiara_star in the order writeToParcel writes them. Since all three
     * are ints, a wrong order would not fail but would silently move counts between fields.
     */
    protected Pin_Rank(Parcel in) {
        diamond = in.readInt();
        tiara = in.readInt();
        tiara_star = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(diamond);
        dest.writeInt(tiara);
        dest.writeInt(tiara_star);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Pin_Rank> CREATOR = new Creator<Pin_Rank>() {
        @Override
        public Pin_Rank createFromParcel(Parcel in) {
            return new Pin_Rank(in);
        }

        @Override
        public Pin_Rank[] newArray(int size) {
            return new Pin_Rank[size];
        }
    };
}
