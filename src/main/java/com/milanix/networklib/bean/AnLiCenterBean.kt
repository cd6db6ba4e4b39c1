/*
 * Groups five read-only parts, with anli_choice holding an AnLiJX and four others.
 */
package com.milanix.networklib.bean

data class AnLiCenterBean(
    val anli_choice: AnLiJX, val case: Case, val coverstory: coverstory,
    val success_employer: success_employer, val witkey: witkey
)
