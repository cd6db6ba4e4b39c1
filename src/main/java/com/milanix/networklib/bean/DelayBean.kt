/*
 * Carries one order_id string, keeping the snake_case property name.
 */
package com.milanix.networklib.bean

data class DelayBean(val order_id:String)
