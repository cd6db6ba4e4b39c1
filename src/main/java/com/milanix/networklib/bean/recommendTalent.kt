/*
 * Titled list of Child entries plus an isSelect flag that starts false and stays changeable.
 */
package com.milanix.networklib.bean

data class recommendTalent(
    val child: List<Child>,
    val title: String,
    var isSelect:Boolean = false
)
