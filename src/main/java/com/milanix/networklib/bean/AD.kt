/*
 * Holds a mutable list of HomeAd entries under adgroup; equality and copy come from the data
 * class.
 */
package com.milanix.networklib.bean

data class AD(
    var adgroup: List<HomeAd>
)
