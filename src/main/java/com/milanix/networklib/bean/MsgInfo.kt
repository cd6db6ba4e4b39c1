/*
 * Immutable single-field wrapper whose equality and hashing depend only on the message string.
 */
package com.milanix.networklib.bean

data class MsgInfo(
    val msg: String
)
