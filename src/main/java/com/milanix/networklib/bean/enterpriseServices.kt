/*
 * Models a three-level tree for Gson: a top entry holds Child entries, and each Child holds
 * Child_2 entries. SerializedName maps the snake_case keys indus_id, indus_name and indus_pid onto
 * camelCase properties, so the other fields must match their JSON keys exactly. Only Child_2
 * overrides toString.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class enterpriseServices(
    var child:List<Child>,
    @SerializedName("indus_id")
    var indusId:Int,
    @SerializedName("indus_name")
    var indusName:String,
    var self:Int,
    var url:String

){
    /**
     * Gson reads each element of the outer child array into this type, and its own child array
     * into Child_2.
     */
    data class Child(
        var brief1: String,
        var brief2: String,
        var child:List<Child_2>,
        @SerializedName("indus_id")
        var indusId: Int,
        @SerializedName("indus_name")
        var indusName: String,
        @SerializedName("indus_pid")
        var indusPid: Int,
        var url: String

    ){
        data class Child_2(
            var brief1: String,
            var brief2: String,
            var hotnew:Int,
            @SerializedName("indus_id")
            var indusId: Int,
            @SerializedName("indus_name")
            var indusName: String,
            @SerializedName("indus_pid")
            var indusPid: Int,
            var url: String
        ) {
            // Printed under the same label as the enclosing Child entries
            override fun toString(): String {
                // String concatenation prints a null field as null rather than throwing, which
                // matters if Gson leaves a non-null field unset.
                return "Child(brief1=" + brief1 + ", brief2=" + brief2 + ", hotnew=" + hotnew + ", indusId=" + indusId +
                        ", indusName=" + indusName + ", indusPid=" + indusPid + ", url=" + url + ")"
            }
        }
    }

}
