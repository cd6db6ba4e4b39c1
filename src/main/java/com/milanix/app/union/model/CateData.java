/*
 * Holds one album's header fields and its preview cases. The Parcel form, written by writeToParcel
 * and read by the protected constructor, carries only the three header fields in a fixed order.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A case album of the album list: its id, name, number of cases and the first cases it shows
 * ("case" in the answer: id, name, picture, review state). Passed to the case list as a Parcelable without its cases.
 */
public class CateData implements Parcelable {

    private int cate_id;
    private String cate_name;
    private int count_case;
    /**
     * The JSON key is "case", a Java keyword, so the field needs another name and the annotation
     * maps the two.
     */
    @SerializedName("case")
    private List<CaseX> caseX;

    public CateData() {
    }

    /**
     * Reads id, name and count in the order writeToParcel writes them; caseX is never read, so on
     * the receiving side it is null.
     */
    protected CateData(Parcel in) {
        cate_id = in.readInt();
        cate_name = in.readString();
        count_case = in.readInt();
    }

    /**
     * Android rebuilds an album through this CREATOR when it is unparceled.
     */
    public static final Creator<CateData> CREATOR = new Creator<CateData>() {
        @Override
        public CateData createFromParcel(Parcel in) {
            return new CateData(in);
        }

        @Override
        public CateData[] newArray(int size) {
            return new CateData[size];
        }
    };

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getCount_case() {
        return count_case;
    }

    public void setCount_case(int count_case) {
        this.count_case = count_case;
    }

    public List<CaseX> getCaseX() {
        return caseX;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor: a field added to one but not the
        // other shifts every read after it.
        dest.writeInt(cate_id);
        dest.writeString(cate_name);
        dest.writeInt(count_case);
    }

    /**
     * Getters only, so outside code can read a preview case but not change it.
     */
    public static class CaseX {
        private String case_id;
        private String case_name;
        private String case_pic;
        private int check_status;

        public String getCase_id() {
            return case_id;
        }

        public String getCase_name() {
            return case_name;
        }

        public String getCase_pic() {
            return case_pic;
        }

        public int getCheck_status() {
            return check_status;
        }
    }
}
