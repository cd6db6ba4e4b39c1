package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Real-name authentication state. auth_status 1 = authenticated; identity "personal" or a
 * company, whose leader is then set; realname_new / realname_new_review tell of a newer
 * authentication and its review; xmgh_status is the custody account's state, zone 2 a Hong Kong
 * user. Parcelable: the account screen hands it to RealNameActivity (extra "real").
 */
data class RealNameBean(
    val auth_status: Int,
    val identity: String,
    val realname: String,
    val leader: String,
    val realname_new: Int,
    val realname_new_review: Int,
    val xmgh_status: Int = 0,
    val zone: Int = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(auth_status)
        parcel.writeString(identity)
        parcel.writeString(realname)
        parcel.writeString(leader)
        parcel.writeInt(realname_new)
        parcel.writeInt(realname_new_review)
        parcel.writeInt(xmgh_status)
        parcel.writeInt(zone)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RealNameBean> {
        override fun createFromParcel(parcel: Parcel): RealNameBean = RealNameBean(parcel)

        override fun newArray(size: Int): Array<RealNameBean?> = arrayOfNulls(size)
    }
}
