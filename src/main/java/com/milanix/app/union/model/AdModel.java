/*
 * Carries three strings (original_text, annotate_text, tag) through an Android Parcel.
 * writeToParcel writes them in a fixed order, and CREATOR rebuilds an object through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdModel implements Parcelable {

    private String original_text;
    private String annotate_text;
    private String tag;

    public String getAnnotate_text() {
        return annotate_text;
    }

    public String getOriginal_text() {
        return original_text;
    }

    public String getTag() {
        return tag;
    }

    public void setAnnotate_text(String annotate_text) {
        this.annotate_text = annotate_text;
    }

    public void setOriginal_text(String original_text) {
        this.original_text = original_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written with writeString, so null values survive the round trip; the reads
        // in the Parcel constructor must keep this order, or values land in the wrong fields.
        dest.writeString(this.original_text);
        dest.writeString(this.annotate_text);
        dest.writeString(this.tag);
    }

    public AdModel() {
    }

    protected AdModel(Parcel in) {
        this.original_text = in.readString();
        this.annotate_text = in.readString();
        this.tag = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling an AdModel, so it
     * must stay public, static and named this way.
     */
    public static final Creator<AdModel> CREATOR = new Creator<AdModel>() {
        @Override
        public AdModel createFromParcel(Parcel source) {
            return new AdModel(source);
        }

        @Override
        public AdModel[] newArray(int size) {
            return new AdModel[size];
        }
    };
}
