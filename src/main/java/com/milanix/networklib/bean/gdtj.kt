/*
 * Plain mutable holder for a logo, a title, a subtitle and two link strings.
 */
package com.milanix.networklib.bean

data class gdtj(
    var logo: String,
    var title: String,
    var app_url: String,
    var subtitle: String,
    var url: String,
)
