/*
 * Holds one integer field, isfav, with no checking of its value.
 */
package com.milanix.networklib.bean

data class FavBean(
    val isfav: Int
)
