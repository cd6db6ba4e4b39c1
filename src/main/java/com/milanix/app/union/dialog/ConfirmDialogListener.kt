/*
 * Callback for ConfirmDialog's button, which always passes an empty string.
 */
package com.milanix.app.union.dialog

interface ConfirmDialogListener {
    fun onConfirm(content: String)
}
