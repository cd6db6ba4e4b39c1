/*
 * A shop skill pairing an indus_id with its indus_name, both strings.
 */
package com.milanix.networklib.bean

data class ShopFileSkill(
    val indus_id: String,
    val indus_name: String
)
