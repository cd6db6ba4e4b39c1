/*
 * Carries one service item, with optional nested child items and user payment records, between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR hands that constructor to the framework. Changing, adding
 * or reordering a field means editing both sides in the same order, or every later value is read
 * from the wrong position.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class ExtraServiceBean(
    val big_pic: String,
    val big_pic_format: String,
    val child: List<ExtraServiceBean>?,
    val ext: Ext,
    var selected: Boolean,
    val item_cash: String,
    var item_cash_app: String,
    val item_cash_format: String,
    val item_code: String,
    val item_desc: String,
    val item_id: Int,
    val item_name: String,
    val item_name_short: String,
    val pid: Int,
    val small_pic: String,
    val small_pic_format: String,
    val task_pic: String,
    val task_pic_format: String,
    val ischecked: Boolean,
    var paid: Boolean,
    var choice_type: String,
    var userPay: List<UserPay>?=null
) : Parcelable  {

    /**
     * Read nulls become defaults: strings become "", except item_cash and item_cash_app, which
     * become "0"; a missing Ext becomes Ext(""). Booleans are read as ints equal to 1, and both
     * lists are read into new ArrayLists, so child and userPay are never null after reading.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            ArrayList<ExtraServiceBean>().apply { source.readList(this, ExtraServiceBean::class.java.classLoader)},
            source.readParcelable<Ext>(Ext::class.java.classLoader) ?: Ext("") ,
            1 == source.readInt(),
            source.readString()?:"0",
            source.readString()?:"0",
            source.readString()?: "",
            source.readString()?: "",
            source.readString()?: "",
            source.readInt(),
            source.readString()?: "",
            source.readString()?: "",
            source.readInt(),
            source.readString()?: "",
            source.readString()?: "",
            source.readString()?: "",
            source.readString()?: "",
        1 == source.readInt(),
        1 == source.readInt(),
            source.readString()?: "",
            ArrayList<UserPay>().apply { source.readList(this, UserPay::class.java.classLoader) }
    )

    /**
     * Booleans are written as 1 or 0 to match the reads. ext must be Parcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(big_pic)
            writeString(big_pic_format)
            // Each child ExtraServiceBean is written through its own writeToParcel, so nesting
            // recurses.
            writeList(child)
            writeParcelable(ext, 0)
            writeInt((if (selected) 1 else 0))
            writeString(item_cash)
            writeString(item_cash_app)
            writeString(item_cash_format)
            writeString(item_code)
            writeString(item_desc)
            writeInt(item_id)
            writeString(item_name)
            writeString(item_name_short)
            writeInt(pid)
            writeString(small_pic)
            writeString(small_pic_format)
            writeString(task_pic)
            writeString(task_pic_format)
            writeInt((if (ischecked) 1 else 0))
            writeInt((if (paid) 1 else 0))
            writeString(choice_type)
            writeList(userPay)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    companion object {
        /**
         * Needed so the framework sees CREATOR as a static Java field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraServiceBean> = object : Parcelable.Creator<ExtraServiceBean> {
            override fun createFromParcel(source: Parcel): ExtraServiceBean = ExtraServiceBean(source)
            override fun newArray(size: Int): Array<ExtraServiceBean?> = arrayOfNulls(size)
        }
    }
}
