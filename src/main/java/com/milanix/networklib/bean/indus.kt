/*
 * Holds an industry record with counts, list ordering and recommendation fields, which Gson fills
 * by mapping the annotated snake_case JSON keys onto camelCase properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Unannotated properties such as isSelect, listorder and uid are matched by their own names.
 */
data class indus(
    @SerializedName("add_time")
    var addTime:Int,
    @SerializedName("area_id")
    var areaId:Int,
    var count:Int,
    @SerializedName("indus_id")
    var indusId:Int,
    @SerializedName("indus_name")
    var indusName:String,
    var isSelect:Boolean,
    var listorder:Int,
    @SerializedName("recommend_id")
    var recommendId:Int,
    @SerializedName("recommend_type")
    var recommendType:Int,
    var uid:Int,
    var url:String,
    var username:String


)
