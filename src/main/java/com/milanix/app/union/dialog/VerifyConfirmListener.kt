/*
 * Receives the code that VerifyCodeDialog accepts after its emptiness and six-character checks.
 */
package com.milanix.app.union.dialog

interface VerifyConfirmListener {
    fun onConfirm(content: String)
}
