/*
 * Lets this record of one integer and two nullable strings travel inside Android Parcels;
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class SceneinfoX(
    val new_zone: Int,
    val remark: String?,
    val scene: String?
):Parcelable{

    /**
     * Reads new_zone, remark, then scene in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel):this(parcel.readInt(),parcel.readString(), parcel.readString()){

    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(new_zone)
        parcel.writeString(remark)
        parcel.writeString(scene)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds this factory as a static field.
     */
    companion object CREATOR : Parcelable.Creator<SceneinfoX> {
        override fun createFromParcel(parcel: Parcel): SceneinfoX {
            return SceneinfoX(parcel)
        }

        override fun newArray(size: Int): Array<SceneinfoX?> {
            return arrayOfNulls(size)
        }
    }
}
