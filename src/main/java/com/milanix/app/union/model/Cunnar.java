/*
 * Holds a delivery's showcase option state and price, and crosses screens as a Parcelable.
 * writeToParcel and the protected Parcel constructor move five values in one fixed order,
 * flattening the nested Price to its time_price string.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The paid "cunnar" (reward-showcase) service of a delivery: allow_work_cunnar above 0 when the
 * witkey already has it, g_cunnar when the employer pays for it, cunar_status above 0 when the task
 * offers it, its description and its price (cunnar_price.time_price).
 */
public class Cunnar implements Parcelable {
    private int allow_work_cunnar;
    /**
     * Defaults to the empty string, so the description is not null when none has been set.
     */
    private String work_cunnar_desc = "";
    private boolean g_cunnar;
    private int cunar_status;
    /**
     * Created up front with time_price "0" and given no setter, so this Price object stays in
     * place and is filled in place, by the Parcel constructor among others.
     */
    private Price cunnar_price = new Price();

    public Cunnar() {
    }

    public int getAllow_work_cunnar() {
        return allow_work_cunnar;
    }

    public void setAllow_work_cunnar(int allow_work_cunnar) {
        this.allow_work_cunnar = allow_work_cunnar;
    }

    public String getWork_cunnar_desc() {
        return work_cunnar_desc;
    }

    public void setWork_cunnar_desc(String work_cunnar_desc) {
        this.work_cunnar_desc = work_cunnar_desc;
    }

    public boolean isG_cunnar() {
        return g_cunnar;
    }

    public void setG_cunnar(boolean g_cunnar) {
        this.g_cunnar = g_cunnar;
    }

    public int getCunar_status() {
        return cunar_status;
    }

    public void setCunar_status(int cunar_status) {
        this.cunar_status = cunar_status;
    }

    public Price getCunnar_price() {
        return cunnar_price;
    }

    public static class Price {
        private String time_price = "0";

        public String getTime_price() {
            return time_price;
        }

        public void setTime_price(String time_price) {
            this.time_price = time_price;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allow_work_cunnar);
        dest.writeString(work_cunnar_desc);
        // Stored as 1 or 0; the reader turns only 1 back into true.
        dest.writeInt(g_cunnar ? 1 : 0);
        dest.writeInt(cunar_status);
        dest.writeString(cunnar_price.time_price);
    }

    protected Cunnar(Parcel in) {
        allow_work_cunnar = in.readInt();
        work_cunnar_desc = in.readString();
        g_cunnar = in.readInt() == 1;
        cunar_status = in.readInt();
        // Price is not Parcelable itself, so its one field is read straight into the Price made by
        // the field initializer.
        cunnar_price.time_price = in.readString();
    }

    public static final Creator<Cunnar> CREATOR = new Creator<Cunnar>() {
        @Override
        public Cunnar createFromParcel(Parcel in) {
            return new Cunnar(in);
        }

        @Override
        public Cunnar[] newArray(int size) {
            return new Cunnar[size];
        }
    };
}
