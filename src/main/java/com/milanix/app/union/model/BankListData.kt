/*
 * Bank account record whose fields are all mutable strings and default to empty strings.
 */
package com.milanix.app.union.model

data class BankListData(
        var bank_a_id: String = "",
        var bank_id: String = "",
        var bank_account: String = "",
        var bank_name: String = "",
        var real_name: String = ""
)
