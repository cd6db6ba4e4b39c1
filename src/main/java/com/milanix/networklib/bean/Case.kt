/*
 * Wraps a mutable ArrayList of CaseItem entries under one data field.
 */
package com.milanix.networklib.bean

data class Case(val data:ArrayList<CaseItem>)
