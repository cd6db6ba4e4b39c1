/*
 * Holds an order id, a task id and optional login info. Gson maps the snake_case JSON keys onto
 * these properties, and the Parcel methods carry the same three values in order.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TaskResultBean(
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("task_id")
    val taskId: String,
    @SerializedName("login_info")
    val loginInfo: LoginInfo?
) : Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(taskId)
        parcel.writeParcelable(loginInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null string read from the parcel becomes an empty string, which keeps the non-null
     * properties valid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(LoginInfo::class.java.classLoader)
    )

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<TaskResultBean> {
        override fun createFromParcel(parcel: Parcel): TaskResultBean {
            return TaskResultBean(parcel)
        }

        override fun newArray(size: Int): Array<TaskResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
