/*
 * Pairs one indus value with a mutable list of task records.
 */
package com.milanix.networklib.bean

data class taskTemp(
    var indus: indus,
    var task: MutableList<task>
)
