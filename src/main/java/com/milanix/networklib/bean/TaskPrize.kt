/*
 * Holds a prize value, a cash amount and a count, and passes through a Parcel as an int, a long
 * and an int in that fixed order.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskPrize(
    val prize: Int,
    val prize_cash: Long,
    val prize_count: Int
) : Parcelable {

    /**
     * Only the cash amount is shown, so a string template renders TaskPrize(1, 500, 3) as "500".
     */
    override fun toString(): String {
        return "$prize_cash"
    }

    constructor(source: Parcel) : this(
        source.readInt(),
        source.readLong(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(prize)
        writeLong(prize_cash)
        writeInt(prize_count)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskPrize> = object : Parcelable.Creator<TaskPrize> {
            override fun createFromParcel(source: Parcel): TaskPrize = TaskPrize(source)
            override fun newArray(size: Int): Array<TaskPrize?> = arrayOfNulls(size)
        }
    }
}
