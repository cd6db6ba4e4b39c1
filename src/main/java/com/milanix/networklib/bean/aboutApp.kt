/*
 * Wraps a single mutable string property named content.
 */
package com.milanix.networklib.bean

data class aboutApp(
   var content:String
)
