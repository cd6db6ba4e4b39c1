/*
 * Wraps one name string, kept as a reassignable var.
 */
package com.milanix.networklib.bean

data class FwszxBean(
    var name: String
)
