/*
 * Holds a task's user requirement fields and makes them Parcelable, so they can be passed through
 * an Android Parcel. writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR calls that constructor when the object
 * is unpacked. Any field that is added, removed or reordered must be changed on both sides
 * together, or later values are read into the wrong fields.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskUserBean(
        val tuser: TUser?,
        val integrity: String,
        val integrity_select: String,
        val t_id: Int,
        val task_area: String,
        val task_draft_id: Int,
        val task_id: Int,
        val w_level: String,
        val witkey_num: String,
        val tuid: Int?,


        val service_id:String?,


        val indus_pid:String?,
        val indus_pid_format:String?,
        val indus_id:String?,
        val indus_id_format:String?

) : Parcelable {
    /**
     * A null string becomes an empty string on reading, except service_id, which stays nullable.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<TUser>(TUser::class.java.classLoader),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readString(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: ""
    ) {

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(tuser, 0)
        dest.writeString(integrity)
        dest.writeString(integrity_select)
        dest.writeInt(t_id)
        dest.writeString(task_area)
        dest.writeInt(task_draft_id)
        dest.writeInt(task_id)
        dest.writeString(w_level)
        dest.writeString(witkey_num)
        // A null tuid is written as 0, so after the round trip it reads back as 0, not null.
        dest.writeInt(tuid ?: 0)
        dest.writeString(service_id)
        
        
        dest.writeString(indus_pid)
        dest.writeString(indus_pid_format)
        dest.writeString(indus_id)
        dest.writeString(indus_id_format)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskUserBean> = object : Parcelable.Creator<TaskUserBean> {
            override fun createFromParcel(source: Parcel): TaskUserBean = TaskUserBean(source)
            override fun newArray(size: Int): Array<TaskUserBean?> = arrayOfNulls(size)
        }
    }
}
