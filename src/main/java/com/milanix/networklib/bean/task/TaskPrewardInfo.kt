/*
 * Adds a per-item reward amount, a work count and a reward deadline to the task bean under their
 * Gson names. It carries them through a Parcel after the base values. Writing appends a float, an
 * int and a string in that order. The Parcel constructor reads the same three values in the same
 * order once super(parcel) has consumed the base values.
 */
@file:Suppress("PACKAGE_CONFLICTS_WITH_CLASSIFIER")

package com.milanix.networklib.bean.task

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TaskPrewardInfo : TaskInfo2, Parcelable {
    @SerializedName("end_time_preward")
    var endTimePreward: String = ""//接单时间结束时间
    @SerializedName("single_cash")
    var singleCash: Float = 0f//单个奖励金额
    @SerializedName("work_count")
    var workCount: Int = 0//工作数量

    constructor()

    /**
     * Returns the three fields of this class to their declared defaults and leaves every inherited
     * field as it is.
     */
    fun reset() {
        singleCash = 0f
        workCount = 0
        endTimePreward = ""
    }

    constructor(parcel: Parcel) : super(parcel) {
        singleCash = parcel.readFloat()
        workCount = parcel.readInt()
        endTimePreward = parcel.readString() ?: ""
    }

    /**
     * Returns the same 0 as the inherited implementation.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeFloat(singleCash)
        dest.writeInt(workCount)
        dest.writeString(endTimePreward)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskPrewardInfo> = object : Parcelable.Creator<TaskPrewardInfo> {
            override fun createFromParcel(source: Parcel): TaskPrewardInfo {
                return TaskPrewardInfo(source)
            }

            override fun newArray(size: Int): Array<TaskPrewardInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
