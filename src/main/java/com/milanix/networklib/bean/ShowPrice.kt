/*
 * Gson model of a price reply: rows carries two items, each with code, name and price strings,
 * beside a sum string.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class ShowPrice(
    var rows: Rows,
    var sum: String,
) {
    /**
     * SerializedName maps snake_case JSON keys onto camelCase properties; unannotated names must
     * match their keys exactly.
     */
    data class Rows(
        @SerializedName("work_cunnar")
        var workCunnar: WorkCunnar,
        var workhide: Workhide,
    ) {
        data class WorkCunnar(
            @SerializedName("item_code")
            var itemCode: String,
            @SerializedName("item_name")
            var itemName: String,
            var price: String,
        )

        data class Workhide(
            @SerializedName("item_code")
            var itemCode: String,
            @SerializedName("item_name")
            var itemName: String,
            var price: String,
        )
    }
}
