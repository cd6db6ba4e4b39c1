/*
 * Holds one selectable popup entry; toString returns only its text label.
 */
package com.milanix.app.union.widget.popupwindow

data class PopupItem(val itemId: Int,var text: String, var value: String = "",var selected: Boolean = false) {
    override fun toString(): String {
        return text
    }
}
