/*
 * Holds one stage's button labels and states plus cash, time and extra descriptions, with Gson
 * mapping snake_case JSON keys onto these properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class stage1(
    @SerializedName(value = "button_list")
    var buttonList: Any?,
    @SerializedName(value = "button_name")
    var buttonName: String,
    @SerializedName(value = "button_name_two")
    var buttonNameTwo: String,
    @SerializedName(value = "button_state")
    var buttonState: String,
    @SerializedName(value = "button_state_two")
    var buttonStateTwo: String,
    @SerializedName(value = "cash_desc")
    var cashDesc: String,
    @SerializedName(value = "ext_desc")
    var extDesc: String,
    @SerializedName(value = "time_desc")
    var timeDesc: String
)
