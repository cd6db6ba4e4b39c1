/*
 * Editable callback that does nothing, for a slot that needs a function.
 */
package com.milanix.app.union

import android.text.Editable

object EmptyEditableCallback : ((Editable?) -> Unit) {
    override fun invoke(it: Editable?) {
        // 空实现
    }
}
