/*
 * Carries a task info, a tuid and a service id through a Parcel, and the secondary constructor
 * reads them in the same order that writeToParcel writes them.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskInfoBean(
    val info: TaskInfo?,
    val tuid: Int?,
    val service_id: String?
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readParcelable<TaskInfo>(TaskInfo::class.java.classLoader),
        source.readInt(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(info, 0)
        // A null tuid is written as 0, so after a round trip it comes back as 0, not null.
        writeInt(tuid ?: 0)
        writeString(service_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskInfoBean> = object : Parcelable.Creator<TaskInfoBean> {
            override fun createFromParcel(source: Parcel): TaskInfoBean = TaskInfoBean(source)
            override fun newArray(size: Int): Array<TaskInfoBean?> = arrayOfNulls(size)
        }
    }
}
