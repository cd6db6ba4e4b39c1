/*
 * Wraps a data payload with status, code and msg; out T lets BaseBean<Sub> pass as
 * BaseBean<Super>.
 */
package com.milanix.networklib.bean

data class BaseBean<out T>(
    val status: Boolean,
    val code: Int,
    val msg: String,
    val data: T
)
