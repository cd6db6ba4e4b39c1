/*
 * Builds the enroll-count popup. Picking an item closes it and shows the item's text in the reward
 * form. The text is stored as an integer noticeCount on publishParams, which must be a
 * TaskPrizeInfo at that point or the cast throws.
 */
package com.milanix.app.union

import android.widget.TextView
import com.milanix.app.union.repository.PublishRepository
import com.milanix.app.union.widget.popupwindow.EnrollCountPopupWindow
import com.milanix.epwk_lib.util.TypeConversionUtil
import com.milanix.networklib.bean.task.TaskPrizeInfo

class EnrollCountPopupFactory(
    private val fragment: TaskPublishFragment
) : () -> EnrollCountPopupWindow {
    override fun invoke(): EnrollCountPopupWindow {
        val context = fragment.requireContext()
        return EnrollCountPopupWindow(context).also { popup ->
            popup.setOnItemSelectListener { item ->
                popup.dismiss()
                fragment.requireView().findViewById<TextView>(R.id.tvRewardTaskEnrollCount).text = item.text
                (PublishRepository.publishParams as TaskPrizeInfo)
                    .noticeCount = TypeConversionUtil.stringToInteger(item.text)
            }
        }
    }
}
