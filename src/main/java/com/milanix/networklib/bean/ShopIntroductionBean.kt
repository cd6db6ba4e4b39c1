/*
 * Holds two lists, slide and custom, both of ShopSlideCustomBean items.
 */
package com.milanix.networklib.bean

data class ShopIntroductionBean(
    val slide: List<ShopSlideCustomBean>,
    val custom: List<ShopSlideCustomBean>
)
