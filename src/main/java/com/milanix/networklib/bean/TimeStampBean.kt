/*
 * Pairs a Long timestemp with a date String; the two are not checked against each other.
 */
package com.milanix.networklib.bean

data class TimeStampBean(val timestemp: Long, val date: String)
