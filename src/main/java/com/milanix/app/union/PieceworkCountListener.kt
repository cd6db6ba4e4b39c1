/*
 * Text-change callback that writes the typed piecework count into publishParams, which must be a
 * TaskPrewardInfo. Text that does not parse as an integer, such as an empty field or "12a", stores
 * 0.
 */
package com.milanix.app.union

import android.text.Editable
import com.milanix.app.union.repository.PublishRepository
import com.milanix.networklib.bean.task.TaskPrewardInfo

object PieceworkCountListener : (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {
        val info = PublishRepository.publishParams as TaskPrewardInfo
        info.workCount = try {
            Integer.parseInt(editable.toString())
        } catch (error: NumberFormatException) {
            0
        }
    }
}
