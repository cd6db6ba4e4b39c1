/*
 * Groups four contact channels, each held as a ValueState.
 */
package com.milanix.networklib.bean

data class ContactInfo(
    val mobile: ValueState,
    val email: ValueState,
    val qq: ValueState,
    val weixin: ValueState
)
