/*
 * Holds the fields of a login result and lets Android pass them through a Parcel. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR rebuilds each instance through that constructor, so both lists have to stay
 * aligned.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class UserLoginBean(val access_token: String,
                         val im_token: String,
                         val uid: String,
                         val username: String,
                         val mobile:String,
                         val login_fail_need_graphics:Int,
                         val oauth_token:String,
                         val if_reg:String) : Parcelable{
    /**
     * A null string read from the parcel becomes an empty string, so a rebuilt instance never
     * holds null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(access_token)
        parcel.writeString(im_token)
        parcel.writeString(uid)
        parcel.writeString(username)
        parcel.writeString(mobile)
        // The only Int is the sixth value. Moving it in one method but not the other shifts every
        // later field.
        parcel.writeInt(login_fail_need_graphics)
        parcel.writeString(oauth_token)
        parcel.writeString(if_reg)
    }

    /**
     * Returning 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserLoginBean> {
        override fun createFromParcel(parcel: Parcel): UserLoginBean {
            return UserLoginBean(parcel)
        }

        override fun newArray(size: Int): Array<UserLoginBean?> {
            return arrayOfNulls(size)
        }
    }


}
