/*
 * Gson fills this read-only data holder from JSON, matching snake_case keys to properties through
 * SerializedName, with region, user-type and state values at the top level and detail sections in
 * nested objects.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Properties without SerializedName, such as area, isvip, state and address, are read from JSON
 * keys spelled like the property names; the two list properties are typed Any?, so Gson stores
 * whatever generic structure arrives, or null.
 */
data class ShopCheck1(
    var area: String,
    @SerializedName("area_id")
    var areaId: Int,
    @SerializedName("auth_info")
    var auth_info: AuthInfo,
    var city: String,
    @SerializedName("city_id")
    var cityId: Int,
    var isvip: Int,
    @SerializedName("msg_info")
    val msg_info: MsgInfo,
    var province: String,
    @SerializedName("province_id")
    var provinceId: Int,
    @SerializedName("shop_info")
    var shopInfo: ShopInfo1,
    @SerializedName("shop_type_up_list")
    var shopTypeUpList: Any?,
    @SerializedName("shop_vip_up_list")
    var shopVipUpList: Any?,
    var state: String,
    @SerializedName("user_type")
    var userType: Int,
    @SerializedName("user_type_format")
    var userTypeFormat: String,
    var address: String
) {
    /**
     * Filled from the shop_info object, with flags such as is_close and is_ok kept as raw Int
     * values instead of Booleans.
     */
    data class ShopInfo1(
        @SerializedName("audit_msg")
        var auditMsg: String,
        @SerializedName("is_close")
        var isClose: Int,
        @SerializedName("is_ok")
        var isOk: Int,
        @SerializedName("shop_desc")
        var shopDesc: String,
        @SerializedName("shop_id")
        var shopId: Int,
        @SerializedName("shop_name")
        var shopName: String,
        @SerializedName("shop_type")
        var shopType: Int,
        var url: String
    )
}
