/*
 * Describes a service record decoded from JSON by Gson. Annotated properties take their snake_case
 * key from @SerializedName, while unannotated ones such as service, uid, service_id and username
 * use the property name itself. Nested objects decode into Service and its price holder.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class Myservice(
        @SerializedName("f_id") var fId: String,
        @SerializedName("keep_type") var keepType: String,
        @SerializedName("obj_id") var objId: String,
        @SerializedName("obj_name") var objName: String,
        @SerializedName("obj_type") var objType: String,
        @SerializedName("on_date") var onDate: Int,
        @SerializedName("origin_id") var originId: Int,
        var service: Service,
        var uid: String,
        var service_id: String,
        @SerializedName("unite_price") var unitePrice: String,
        var username: String
) {

    /**
     * Decoded from the object under the "service" key. Its price arrives both as text and as an
     * amount-and-unit object.
     */
    data class Service(
            var integrity_img_big: String,
            var city: String,
            var indus_name: String,
            var uid: String,
            var shop_id: String,
            var pic: String,
            @SerializedName("sale_num") var saleNum: Int,
            @SerializedName("unite_price_char") var unitePriceChar: String,
            @SerializedName("unite_price_str") var unitePriceStr: UnitePriceStr,
            var url: String
    ) {

        /**
         * Both the amount and the unit stay strings, as received.
         */
        data class UnitePriceStr(
                var money: String,
                var unit: String
        )
    }
}
