/*
 * Helpers that connect EditText and TextView edits to plain lambdas. SimpleTextWatcher forwards
 * only afterTextChanged, and the two bind functions attach such a watcher only while the field has
 * focus. The last text seen is kept in a captured local, so that when focus returns the cursor can
 * be restored, and in the end variant the final text is reported when focus leaves.
 */
package com.milanix.app.union.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

object EditTextUtils {

    /**
     * Each call adds another watcher, and earlier ones stay registered.
     */
    fun TextView.addSimpleTextWatcher(action: (e: Editable?) -> Unit) {
        this.addTextChangedListener(SimpleTextWatcher(action))
    }

    class SimpleTextWatcher(private val action: (e: Editable?) -> Unit) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            action(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    fun getText(et: EditText): String {
        val text = et.text
        return text?.toString() ?: ""
    }

    /**
     * Replaces any focus listener already set on et, and onTextChange fires only for edits made
     * while the field is focused.
     */
    fun bindFocusWatcher(et: EditText, onTextChange: ((e: Editable?) -> Unit)) {
        var prevText = ""
        val watcher = SimpleTextWatcher { e ->
            prevText = e?.toString() ?: ""
            onTextChange(e)
        }
        et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                et.addTextChangedListener(watcher)
                // Puts the cursor at prevText's length, the end of the last text seen, capped at
                // the current text length.
                et.setSelection(minOf(prevText.length, et.length()))
            } else {
                et.removeTextChangedListener(watcher)
            }
        }
    }

    fun bindFocusEndWatcher(
        et: EditText,
        onEnd: ((text: String) -> Unit),
        onTextChange: ((e: Editable?) -> Unit)
    ) {
        var prevText = ""
        val watcher = SimpleTextWatcher { e ->
            prevText = e?.toString() ?: ""
            onTextChange(e)
        }
        et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                et.addTextChangedListener(watcher)
                et.setSelection(minOf(prevText.length, et.length()))
            } else {
                et.removeTextChangedListener(watcher)
                // Reports the text from the last edit seen while focused, which may come from an
                // earlier focus session, or an empty string if no edit was ever seen.
                onEnd(prevText)
            }
        }
    }
}
