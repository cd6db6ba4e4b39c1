/*
 * Pairs a finance_id with a finance_name, both strings, and makes the pair Parcelable. CREATOR
 * rebuilds it through the protected constructor, which reads the two strings in the order
 * writeToParcel writes them.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Finance_Search implements Parcelable {
    private String finance_id ;
    private String finance_name ;

    public Finance_Search() {
    }

    public String getFinance_id() {
        return finance_id;
    }

    public String getFinance_name() {
        return finance_name;
    }

    public void setFinance_id(String finance_id) {
        this.finance_id = finance_id;
    }

    public void setFinance_name(String finance_name) {
        this.finance_name = finance_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first, then the name. Because both are strings, changing the order on
        // one side alone would silently swap the two values on the receiving end.
        dest.writeString(this.finance_id);
        dest.writeString(this.finance_name);
    }

    protected Finance_Search(Parcel in) {
        this.finance_id = in.readString();
        this.finance_name = in.readString();
    }

    public static final Creator<Finance_Search> CREATOR = new Creator<Finance_Search>() {
        @Override
        public Finance_Search createFromParcel(Parcel source) {
            return new Finance_Search(source);
        }

        @Override
        public Finance_Search[] newArray(int size) {
            return new Finance_Search[size];
        }
    };
}
