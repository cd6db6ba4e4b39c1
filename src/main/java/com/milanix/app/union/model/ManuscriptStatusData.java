/*
 * Carries a changed manuscript's id and status between screens as a Parcelable. writeToParcel
 * writes work_id and then work_status, and the Parcel constructor reads them back in that same
 * order; the two must stay matched.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A manuscript whose state the employer changed on ManuscriptGzActivity (chosen, paid): its work
 * id and, once the detail is loaded again, its work status.
 */
public class ManuscriptStatusData implements Parcelable {
    private String work_id;
    /**
     * Stays 0 until set, so a receiver cannot tell an unset status from a status of 0.
     */
    private int work_status;

    public ManuscriptStatusData() {
    }

    protected ManuscriptStatusData(Parcel in) {
        work_id = in.readString();
        work_status = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild the object, or an array of them, from a Parcel.
     */
    public static final Creator<ManuscriptStatusData> CREATOR = new Creator<ManuscriptStatusData>() {
        @Override
        public ManuscriptStatusData createFromParcel(Parcel in) {
            return new ManuscriptStatusData(in);
        }

        @Override
        public ManuscriptStatusData[] newArray(int size) {
            return new ManuscriptStatusData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(work_id);
        dest.writeInt(work_status);
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }
}
