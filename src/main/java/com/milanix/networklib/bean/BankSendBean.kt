/*
 * Immutable holder for the oriTransId, scene, retUrl and left string values.
 */
package com.milanix.networklib.bean

data class BankSendBean(
    val oriTransId: String,
    val scene: String,
    val retUrl: String,
    val left: String
)
