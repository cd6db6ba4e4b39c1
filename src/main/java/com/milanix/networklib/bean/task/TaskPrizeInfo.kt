/*
 * Adds a notice count, a list of prize amounts and a reward deadline to the task bean. It carries
 * them through a Parcel after the base values, using one order for both write and read: int, then
 * list, then string.
 */
@file:Suppress("PACKAGE_CONFLICTS_WITH_CLASSIFIER")

package com.milanix.networklib.bean.task

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TaskPrizeInfo : TaskInfo2 {
    @SerializedName("notice_count")
    var noticeCount: Int = 0//公示数量
    @SerializedName("task_prize")
    var taskPrize: List<Long>? = null//公示奖励
    @SerializedName("end_time_reward")
    var endTimeReward: String = ""//接单时间结束时间

    constructor()

    /**
     * Sets taskPrize back to null rather than to an empty list, matching its declared default.
     */
    fun reset() {
        noticeCount = 0
        taskPrize = null
        endTimeReward = ""
    }

    constructor(parcel: Parcel) : super(parcel) {
        noticeCount = parcel.readInt()
        // As with couponId in the base, the list is rebuilt as a new ArrayList. A null taskPrize
        // passed to writeToParcel therefore comes back as an empty list, not null.
        taskPrize = ArrayList<Long>().also { parcel.readList(it, Long::class.java.classLoader) }
        endTimeReward = parcel.readString() ?: ""
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(noticeCount)
        dest.writeList(taskPrize)
        dest.writeString(endTimeReward)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskPrizeInfo> = object : Parcelable.Creator<TaskPrizeInfo> {
            override fun createFromParcel(source: Parcel): TaskPrizeInfo {
                return TaskPrizeInfo(source)
            }

            override fun newArray(size: Int): Array<TaskPrizeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
