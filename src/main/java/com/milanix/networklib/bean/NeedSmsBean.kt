/*
 * Wraps one boolean decoded from the is_need_sms key.
 */
package com.milanix.networklib.bean

data class NeedSmsBean(
        val is_need_sms: Boolean
)
