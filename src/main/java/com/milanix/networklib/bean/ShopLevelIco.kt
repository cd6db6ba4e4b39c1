/*
 * Carries a shop level's icon strings, description, title and link between Android components
 * through hand-written Parcelable code.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class ShopLevelIco(
    val ico: List<String>,
    val shop_level_desc: String,
    val title: String,
    val url: String
):Parcelable {
    override fun describeContents() = 0

    /**
     * Fields are written in the same order the secondary constructor reads them; changing either
     * order shifts values into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(ico)
        parcel.writeString(shop_level_desc)
        parcel.writeString(title)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<ShopLevelIco> {
        override fun createFromParcel(parcel: Parcel): ShopLevelIco {
            return ShopLevelIco(parcel)
        }

        override fun newArray(size: Int): Array<ShopLevelIco?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Null reads fall back to an empty list or empty strings, so every property stays non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList() ?: ArrayList<String>(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )
}
