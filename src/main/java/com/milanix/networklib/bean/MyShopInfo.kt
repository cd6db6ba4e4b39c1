/*
 * Mutable record of nine String properties for shop details; being Serializable with only String
 * fields, it can go through Java serialization whole.
 */
package com.milanix.networklib.bean

import java.io.Serializable

data class MyShopInfo(
    var imgurl: String,
    var shopName: String,
    var provId: String,
    var cityId: String,
    var distId: String,
    var diqu: String,
    var content: String,
    var shop_type: String,
    var address: String
):Serializable
