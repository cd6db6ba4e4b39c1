/*
 * Holds a pageSum count with a MutableList of ServiceBean docs that callers can change in place.
 */
package com.milanix.networklib.bean

data class ServiceDocsBean(
    val pageSum: Int,
    val docs: MutableList<ServiceBean>,
)
