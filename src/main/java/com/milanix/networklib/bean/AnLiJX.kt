/*
 * The data reference is read-only, but its ArrayList of AnliXzItem entries stays mutable.
 */
package com.milanix.networklib.bean

data class AnLiJX(
    val data: ArrayList<AnliXzItem>
)
