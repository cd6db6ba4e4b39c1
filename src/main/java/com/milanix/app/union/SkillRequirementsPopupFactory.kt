/*
 * Builds the skill-level popup. Tapping a level closes it, shows the level's text in tvWitkeyLevel
 * and stores its itemId as wLevel on the shared publishParams, with no subtype cast needed.
 */
package com.milanix.app.union

import android.widget.TextView
import com.milanix.app.union.repository.PublishRepository
import com.milanix.app.union.widget.popupwindow.SkillRequirementsPopupWindow

class SkillRequirementsPopupFactory(
    private val fragment: TaskPublishFragment
) : () -> SkillRequirementsPopupWindow {
    override fun invoke(): SkillRequirementsPopupWindow {
        val context = fragment.requireContext()
        return SkillRequirementsPopupWindow(context).also { popup ->
            popup.setOnLevelClickListener { item ->
                popup.dismiss()
                fragment.requireView().findViewById<TextView>(R.id.tvWitkeyLevel).text = item.text
                PublishRepository.publishParams.wLevel = item.itemId
            }
        }
    }
}
