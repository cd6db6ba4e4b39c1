/*
 * Mutable value holder for one entry's image, name, URL, integer key and product id.
 */
package com.milanix.networklib.bean

data class PayitemServices(var img: String,
                      var name: String,
                      var url: String,
                      var key: Int,
                      var product_id: String
)
