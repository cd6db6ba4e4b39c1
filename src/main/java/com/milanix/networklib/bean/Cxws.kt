/*
 * Gson-mapped model holding a brief string plus three lists of items grouped by integrity level,
 * each item carrying IDs, level names, prices and a selection flag.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Cxws(var integrityLevel: IntegrityLevel,var integrityBrief:String) {
    data class IntegrityLevel(var aftermarket: ArrayList<cxwsItem>, @SerializedName(value = "carry_out") var carryOut: ArrayList<cxwsItem>, var original: ArrayList<cxwsItem>)
    /**
     * Snake_case JSON keys map through SerializedName; price and isSelect must match their JSON
     * keys exactly.
     */
    data class cxwsItem(@SerializedName(value = "diff_price") var diffPrice:Int,@SerializedName(value = "integ_id") var integId:Int,@SerializedName(value = "integ_type") var integType:String,@SerializedName(value = "level_desc") var levelDesc:String,@SerializedName(value = "level_id") var levelId:Int,@SerializedName(value = "level_name") var levelName:String,var price:Int,var isSelect:Boolean)
}
