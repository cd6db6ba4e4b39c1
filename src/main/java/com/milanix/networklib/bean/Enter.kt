/*
 * Holds two strings, first_txt and blue_txt, with snake_case property names kept.
 */
package com.milanix.networklib.bean

data class Enter(
       var first_txt: String,
       var blue_txt: String
)
