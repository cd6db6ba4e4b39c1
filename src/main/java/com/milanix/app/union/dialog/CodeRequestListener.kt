/*
 * Callback that receives the graphics-code text typed into VerifyCodeDialog.
 */
package com.milanix.app.union.dialog

interface CodeRequestListener {
    fun onGetCode(content: String)
}
