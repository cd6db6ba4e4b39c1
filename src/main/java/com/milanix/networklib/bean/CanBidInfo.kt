/*
 * Pairs a Boolean status with a msg string; neither field accepts null.
 */
package com.milanix.networklib.bean

data class CanBidInfo(val msg: String, val status: Boolean)
