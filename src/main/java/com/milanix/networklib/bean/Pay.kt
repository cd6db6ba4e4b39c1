/*
 * Pairs one union value with one wechat value, both read-only.
 */
package com.milanix.networklib.bean

data class Pay(
    val union: union,
    val wechat: wechat
)
