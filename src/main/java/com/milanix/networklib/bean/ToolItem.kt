/*
 * Holds a product's title, description, cover, prices and ids, all as mutable strings.
 */
package com.milanix.networklib.bean

data class ToolItem(
    var title: String,
    var desc: String,
    var cover: String,
    var price: String,
    var site_url: String,
    var product_id: String,
    var min_price: String

)
