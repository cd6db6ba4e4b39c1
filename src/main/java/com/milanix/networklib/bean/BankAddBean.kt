/*
 * Holds a bank id, zone, return URL and scene data; only recheck can be reassigned.
 */
package com.milanix.networklib.bean

data class BankAddBean(
        val authBankId: String,
        val new_zone: Int,
        val retUrl: String,
        val scene: String,
        var recheck:Int,
        val sceneinfo: Sceneinfo
)
