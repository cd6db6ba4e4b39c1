/*
 * Wraps a single mutable ArrayList of WitkeyItem in the data property.
 */
package com.milanix.networklib.bean

import java.util.ArrayList

data class witkey(
        val data: ArrayList<WitkeyItem>
)
