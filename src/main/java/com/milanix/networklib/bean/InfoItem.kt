package com.milanix.networklib.bean

/**
 * One line of an order (order_info.sonitems): its name, amount as text ("0.00" for none) and count.
 */
class InfoItem(
    val itemName: String,
    val itemCashFormat: String,
    val num: Int
)
