/*
 * Mutable record for one service entry, whose snake_case JSON keys are mapped onto camelCase
 * properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class ServiceItem(
    var pic: String,
    var price: Int,
    @SerializedName("sale_num")
    var saleNum: Int,
    @SerializedName("service_id")
    var serviceId: Int,
    @SerializedName("shop_name")
    var shopName: String,
    @SerializedName("shop_url")
    var shopUrl: String,
    var title: String,
    var uid: Int,
    @SerializedName("unite_price")
    var unitePrice: String,
    @SerializedName("unite_price_char")
    var unitePriceChar: String,
    var url: String
)
