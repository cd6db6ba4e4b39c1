/*
 * Plain data holders that Gson fills from JSON, nesting purchase, usage and price-option records
 * under one named item.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class Payitem1(
    var name: String,
    var value:Value,
    var isUser: Boolean
) {
    /**
     * sku is the only nullable field in the whole tree, so code that reads it must handle null as
     * well as an empty list.
     */
    data class Value(
        var buy: Buy,
        var desc: String,
        var img: String,
        var sku: List<Sku>?,
        var title: String,
        var is_force_buy:Int,
        var have_use:HaveUse,
        var is_force_buy_format:String,
        var jump_url:String,
    ) {
        /**
         * Only remainTimes is renamed; the other fields keep their own names as JSON keys, such as
         * end_time.
         */
        data class Buy(
            @SerializedName("remain_times")
            var remainTimes: String,
            var end_time: String,
            var emp_buy: Boolean,
            var use_vip: Int
        )
        data class HaveUse(
            var code:String,
            var desc:String
        )
        /**
         * Prices, limits and standards are read as strings here, while vipfree is read as an
         * integer.
         */
        data class Sku(
            @SerializedName("active_price")
            var activePrice: String,
            @SerializedName("current_price")
            var currentPrice: String,
            @SerializedName("original_price")
            var original_price: String,
            @SerializedName("item_limit")
            var itemLimit: String,
            @SerializedName("item_standard")
            var itemStandard: String,
            @SerializedName("limit_desc")
            var limitDesc: String,
            var price: String,
            var standard: String,
            var typeName: String,
            var unit: String,
            @SerializedName("vip_price")
            var vipPrice: String,
            var vipfree: Int
        )

    }
}
