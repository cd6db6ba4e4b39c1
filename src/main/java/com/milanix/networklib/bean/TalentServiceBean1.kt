/*
 * Pairs a mutable TalentBean list with a pageTotal count.
 */
package com.milanix.networklib.bean

data class TalentServiceBean1(
    val pageTotal: Int,
    val list: MutableList<TalentBean>
)
