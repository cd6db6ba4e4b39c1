/*
 * Holds a user and shop profile record as an immutable data class that Android can pass between
 * components inside a Parcel. The secondary constructor and writeToParcel work as a pair:
 * writeToParcel writes all 21 fields in declaration order, and the constructor reads them back in
 * that same order. The three nullable nested objects travel as nested parcelables. The CREATOR
 * companion is what Android calls to rebuild instances.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class TUser(
    val area: String,
    val auth_bank: Int,
    val auth_email: Int,
    val auth_mobile: Int,
    val auth_realname: Int,
    val avatar: String,
    val avatar_err: String,
    val black_heart: Int,
    val city: String,
    val integrity: Long,
    val province: String,
    val red_heart: Int,
    val shop_level: Int,
    val shop_level_ico: ShopLevelIco?,
    val shop_name: String,
    val shop_type_format: String,
    val shop_url: String,
    val show_credit_score: Int,
    val show_credit_score_desc: String,
    val skill: Skill?,
    val w_level_ico: WLevelIco?
) :Parcelable{
     /**
      * Reads values by position, so each read must match the type and place of its write in
      * writeToParcel. A string that comes back null becomes an empty string, while the three
      * nested objects may stay null.
      */
     constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(ShopLevelIco::class.java.classLoader),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readParcelable(Skill::class.java.classLoader),
        parcel.readParcelable(WLevelIco::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(area)
        parcel.writeInt(auth_bank)
        parcel.writeInt(auth_email)
        parcel.writeInt(auth_mobile)
        parcel.writeInt(auth_realname)
        parcel.writeString(avatar)
        parcel.writeString(avatar_err)
        parcel.writeInt(black_heart)
        parcel.writeString(city)
        parcel.writeLong(integrity)
        parcel.writeString(province)
        parcel.writeInt(red_heart)
        parcel.writeInt(shop_level)
        // A null shop_level_ico is written as a null marker, and readParcelable turns that marker
        // back into null.
        parcel.writeParcelable(shop_level_ico, flags)
        parcel.writeString(shop_name)
        parcel.writeString(shop_type_format)
        parcel.writeString(shop_url)
        parcel.writeInt(show_credit_score)
        parcel.writeString(show_credit_score_desc)
        parcel.writeParcelable(skill, flags)
        parcel.writeParcelable(w_level_ico, flags)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds the static field it requires on every Parcelable class.
     */
    companion object CREATOR : Parcelable.Creator<TUser> {
        override fun createFromParcel(parcel: Parcel): TUser {
            return TUser(parcel)
        }

        override fun newArray(size: Int): Array<TUser?> {
            return arrayOfNulls(size)
        }
    }
}
