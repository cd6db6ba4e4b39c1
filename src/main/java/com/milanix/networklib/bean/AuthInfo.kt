/*
 * Two-string data class made Parcelable by hand; fields are written and read back in one fixed
 * order, so both sides must stay in step.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class AuthInfo(val auth_status: String,val identity: String) :Parcelable{
    /**
     * A null read becomes an empty string, keeping both properties non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()?:"",
        parcel.readString()?:"") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(auth_status)
        parcel.writeString(identity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthInfo> {
        override fun createFromParcel(parcel: Parcel): AuthInfo {
            return AuthInfo(parcel)
        }

        override fun newArray(size: Int): Array<AuthInfo?> {
            return arrayOfNulls(size)
        }
    }

}
