/*
 * Wraps one string so it can pass through an Android Parcel; writeToParcel and the Parcel
 * constructor must read and write fields in the same order.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class Ext(val item_simple_desc: String) : Parcelable {
    /**
     * A null read from the Parcel becomes an empty string.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(item_simple_desc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ext> = object : Parcelable.Creator<Ext> {
            override fun createFromParcel(source: Parcel): Ext = Ext(source)
            override fun newArray(size: Int): Array<Ext?> = arrayOfNulls(size)
        }
    }
}
