/*
 * Carries one attached file's metadata and lets it pass through Android Parcels; the secondary
 * constructor reads fields back in exactly the order writeToParcel writes them.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskFile(var file_id:Int, val file_name:String, val file_size:String, val save_name:String, val url:String):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskFile> = object : Parcelable.Creator<TaskFile> {
            override fun createFromParcel(source: Parcel): TaskFile = TaskFile(source)
            override fun newArray(size: Int): Array<TaskFile?> = arrayOfNulls(size)
        }
    }

    /**
     * Null strings read from the parcel become empty, so the non-null properties stay valid.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString() ?: "",
            source.readString()?:"",
            source.readString()?:"",
            source.readString()?:""
    )

    /**
     * Prints only the id, so file_id 42 gives "42".
     */
    override fun toString(): String = file_id.toString()

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(file_id)
        writeString(file_name)
        writeString(file_size)
        writeString(save_name)
        writeString(url)
    }

    override fun describeContents() = 0
}
