/*
 * Carries a notice text, a unit text and a count, and makes them Parcelable. writeToParcel and the
 * Parcel constructor both use the order string, string, Int, and CREATOR builds each instance
 * through that constructor.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class UserPay(val notice_str:String,
                   var unit_str:String,
                   var num:Int): Parcelable {
    /**
     * Null strings read from the parcel become empty strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(notice_str)
        parcel.writeString(unit_str)
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserPay> {
        override fun createFromParcel(parcel: Parcel): UserPay {
            return UserPay(parcel)
        }

        override fun newArray(size: Int): Array<UserPay?> {
            return arrayOfNulls(size)
        }
    }

}
