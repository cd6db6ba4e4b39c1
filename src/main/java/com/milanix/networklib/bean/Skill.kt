/*
 * Holds main and second IndusBean lists, parcelled as two typed lists written and read back in the
 * same order.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class Skill(
    val main_skill: List<IndusBean>,
    val second_skill: List<IndusBean>
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(main_skill)
        parcel.writeTypedList(second_skill)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is filled through IndusBean.CREATOR into a fresh ArrayList, so the stored List is
     * mutable underneath.
     */
    constructor(parcel: Parcel) : this(
        arrayListOf<IndusBean>().apply { parcel.readTypedList(this, IndusBean.CREATOR) },
        arrayListOf<IndusBean>().apply { parcel.readTypedList(this, IndusBean.CREATOR) },
    ) {
    }

    companion object CREATOR : Parcelable.Creator<Skill> {
        override fun createFromParcel(parcel: Parcel): Skill {
            return Skill(parcel)
        }

        override fun newArray(size: Int): Array<Skill?> {
            return arrayOfNulls(size)
        }
    }
}
