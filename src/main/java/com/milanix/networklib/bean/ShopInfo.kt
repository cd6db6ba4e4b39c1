/*
 * Holds one shop's name, status codes, description, id and link, and makes it Parcelable so
 * Android can pass it between components. writeToParcel writes the nine fields in declaration
 * order, and the Parcel constructor reads them back in exactly that order.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class ShopInfo(
    val shop_name: String,
    val is_close: Int,
    val audit_msg: String,
    val audit_status_msg: String,
    val shop_desc: String,
    val shop_type: Int,
    val shop_id: String,
    val url: String,
    val is_ok: Int
):Parcelable{
    /**
     * Reads must match writeToParcel's order field for field. A null string read back becomes an
     * empty string, so the non-null properties always hold a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    ) {
    }
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(shop_name)
        parcel.writeInt(is_close)
        parcel.writeString(audit_msg)
        parcel.writeString(audit_status_msg)
        parcel.writeString(shop_desc)
        parcel.writeInt(shop_type)
        parcel.writeString(shop_id)
        parcel.writeString(url)
        parcel.writeInt(is_ok)
    }
    /**
     * Returns zero because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
       return 0
    }
    companion object CREATOR : Parcelable.Creator<ShopInfo> {
        override fun createFromParcel(parcel: Parcel): ShopInfo {
            return ShopInfo(parcel)
        }
        override fun newArray(size: Int): Array<ShopInfo?> {
            return arrayOfNulls(size)
        }
    }
}
