/*
 * Carries one cycle count that Android can pass through a Parcel.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class WorkInfo(
        var cycle: Int
) : Parcelable {
    /**
     * Reads values in the same order writeToParcel writes them, so adding a field means changing
     * both in step.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(cycle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static field named CREATOR to rebuild WorkInfo from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<WorkInfo> {
        override fun createFromParcel(parcel: Parcel): WorkInfo {
            return WorkInfo(parcel)
        }

        override fun newArray(size: Int): Array<WorkInfo?> {
            return arrayOfNulls(size)
        }
    }


}
