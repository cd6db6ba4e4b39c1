/*
 * Holds the login that Gson reads from a response, mapping snake_case keys to the four fields, and
 * can travel in a Parcel.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The login that a task submission made for a new user (login_info); its keys are those of
 * UserLoginBean.
 */
data class LoginInfo(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("im_token")
    val imToken: String,
    val uid: String,
    @SerializedName("username")
    val userName: String
) : Parcelable {

    /**
     * Reads the four strings in the order writeToParcel writes them; a null read becomes an empty
     * string, and reordering either side would swap fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(imToken)
        parcel.writeString(uid)
        parcel.writeString(userName)
    }

    /**
     * No file descriptors are written, so no flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcel factory by the static name CREATOR, which this named companion
     * object provides.
     */
    companion object CREATOR : Parcelable.Creator<LoginInfo> {
        override fun createFromParcel(parcel: Parcel): LoginInfo {
            return LoginInfo(parcel)
        }

        override fun newArray(size: Int): Array<LoginInfo?> {
            return arrayOfNulls(size)
        }
    }
}
