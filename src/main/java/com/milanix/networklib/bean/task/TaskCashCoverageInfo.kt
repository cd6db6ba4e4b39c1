/*
 * Extends the task bean with a cash-coverage state and a tender end time under their Gson names.
 * Writing calls the base first and then appends these two values; the Parcel constructor reads the
 * base through super(parcel) and then the same two values, so both sequences must change together.
 */
@file:Suppress("PACKAGE_CONFLICTS_WITH_CLASSIFIER")

package com.milanix.networklib.bean.task

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TaskCashCoverageInfo : TaskInfo2 {
    @SerializedName("task_cash_coverage")
    var taskCashCoverage = -1 // 接单托管状态
    @SerializedName("end_time_tender")
    var endTimeTender: String = ""//接单时间结束时间

    constructor()

    /**
     * Clears only the three inherited flags to 0; the two fields of this class are left alone,
     * which is what reset covers.
     */
    fun resetBid() {
        isCarryOut = 0
        isAftermarket = 0
        isOriginal = 0
    }

    fun reset() {
        taskCashCoverage = -1
        endTimeTender = ""
    }

    constructor(parcel: Parcel) : super(parcel) {
        taskCashCoverage = parcel.readInt()
        endTimeTender = parcel.readString() ?: ""
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(taskCashCoverage)
        dest.writeString(endTimeTender)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskCashCoverageInfo> =
            object : Parcelable.Creator<TaskCashCoverageInfo> {
                override fun createFromParcel(source: Parcel): TaskCashCoverageInfo =
                    TaskCashCoverageInfo(
                        source
                    )

                override fun newArray(size: Int): Array<TaskCashCoverageInfo?> = arrayOfNulls(size)
            }
    }
}
