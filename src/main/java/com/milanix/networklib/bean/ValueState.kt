/*
 * Plain holder for a state, value, numeric type and message.
 */
package com.milanix.networklib.bean

data class ValueState(val state: String,
                 val value:String,
                 val type:Int,
                 val msg:String)
