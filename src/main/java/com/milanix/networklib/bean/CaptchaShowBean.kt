/*
 * Wraps a single non-null base64 string and does no decoding itself.
 */
package com.milanix.networklib.bean

data class CaptchaShowBean(
    val base64: String
)
