/*
 * Shop state and certification info, made Parcelable; writeToParcel and the Parcel constructor
 * share one field order: shop_info, the three strings, then auth_info.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

data class ShopStateBean(
    val shop_info: ShopInfo?, // 没有店铺信息就为空
    val user_type: String,
    val user_type_format: String,
    val auth_status: String,//认证状态
    val auth_info: AuthInfo?//认证信息，没有为空
) : Parcelable {
    /**
     * A missing string reads back as empty rather than null, while shop_info and auth_info keep
     * their null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ShopInfo::class.java.classLoader),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(AuthInfo::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(shop_info, flags)
        parcel.writeString(user_type)
        parcel.writeString(user_type_format)
        parcel.writeString(auth_status)
        parcel.writeParcelable(auth_info, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ShopStateBean> {
        override fun createFromParcel(parcel: Parcel): ShopStateBean {
            return ShopStateBean(parcel)
        }

        override fun newArray(size: Int): Array<ShopStateBean?> {
            return arrayOfNulls(size)
        }
    }


}
