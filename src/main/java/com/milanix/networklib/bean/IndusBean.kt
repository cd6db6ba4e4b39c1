/*
 * Pairs indus_id with indus_name and makes the pair Parcelable, writing and reading both fields in
 * the same order.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class IndusBean(val indus_id: Int, val indus_name: String) :Parcelable{
    /**
     * Reads the Int before the String, matching writeToParcel; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(indus_id)
        parcel.writeString(indus_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IndusBean> = object : Parcelable.Creator<IndusBean> {
            override fun createFromParcel(parcel: Parcel): IndusBean {
                return IndusBean(parcel)
            }

            override fun newArray(size: Int): Array<IndusBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
