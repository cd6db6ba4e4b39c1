/*
 * Adds a tuid, a service id, a tender end time and a work cycle to the task bean. It carries them
 * through a Parcel behind the base values. writeToParcel appends three strings and then an int.
 * The Parcel constructor reads them back in exactly that sequence after super(parcel), so any
 * change to one side must be mirrored on the other.
 */
@file:Suppress("PACKAGE_CONFLICTS_WITH_CLASSIFIER")

package com.milanix.networklib.bean.task

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TaskServiceInfo : TaskInfo2 {
    @SerializedName("tuid")
    var tuid: String = ""
    @SerializedName("service_id")
    var serviceId: String = ""
    @SerializedName("end_time_tender")
    var endTimeTender: String = ""//接单时间结束时间
    @SerializedName("work_cycle")
    var workCycle: Int = 0//工作周期

    constructor()

    constructor(parcel: Parcel) : super(parcel) {
        // Null strings read back as "", which keeps these non-null properties non-null.
        tuid = parcel.readString() ?: ""
        serviceId = parcel.readString() ?: ""
        endTimeTender = parcel.readString() ?: ""
        workCycle = parcel.readInt()
    }

    /**
     * The base values are written first so that this layout matches the Parcel constructor, which
     * reads the base through super(parcel) before the four fields here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(tuid)
        dest.writeString(serviceId)
        dest.writeString(endTimeTender)
        dest.writeInt(workCycle)
    }

    /**
     * Own CREATOR, so unparceling yields a TaskServiceInfo and reads the four appended fields.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskServiceInfo> = object : Parcelable.Creator<TaskServiceInfo> {
            override fun createFromParcel(source: Parcel): TaskServiceInfo {
                return TaskServiceInfo(source)
            }

            override fun newArray(size: Int): Array<TaskServiceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
