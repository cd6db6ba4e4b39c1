/*
 * Immutable data class pairing a Switch with a Card held in card_info.
 */
package com.milanix.networklib.bean

data class CardNewBean(
    val switch: Switch,
    val card_info: Card
)
