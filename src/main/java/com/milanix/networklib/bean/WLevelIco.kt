/*
 * Carries a list of strings, an order number, a title, a url and a description, and makes them
 * Parcelable. The Parcel constructor reads the values in the exact order that writeToParcel writes
 * them, starting with the list. CREATOR builds each instance through that constructor.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class WLevelIco(val ico: List<String>,
                     val order:Int,
                     val title:String,
                     val url:String,
                     val w_level_desc:String): Parcelable {
    /**
     * If the parcel yields a null list, this leaves an empty mutable list. Null strings become
     * empty strings, so no field is null after a read.
     */
    constructor(parcel: Parcel) : this(
            mutableListOf<String>().apply { parcel.createStringArrayList()?.let { addAll(it) } },
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(ico)
        parcel.writeInt(order)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(w_level_desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WLevelIco> {
        override fun createFromParcel(parcel: Parcel): WLevelIco {
            return WLevelIco(parcel)
        }

        override fun newArray(size: Int): Array<WLevelIco?> {
            return arrayOfNulls(size)
        }
    }

}
