/*
 * Builds the task-type popup that switches the form between bid (0), reward (1) and piecework (2).
 * Selecting a new type converts PublishRepository.publishParams to the matching subtype only when
 * it is not one already. It then shows that type's fields, updates the type label and posts
 * MSG_CASH_CHANGED to the fragment's handler. The fragment's lastTaskTypeIndex records the choice,
 * so picking the same type again just closes the popup.
 */
package com.milanix.app.union

import com.milanix.app.union.repository.PublishRepository
import com.milanix.app.union.widget.popupwindow.TaskTypePopupWindow
import com.milanix.networklib.bean.task.TaskCashCoverageInfo
import com.milanix.networklib.bean.task.TaskPrewardInfo
import com.milanix.networklib.bean.task.TaskPrizeInfo
import android.widget.TextView

class TaskTypePopupFactory(
    private val fragment: TaskPublishFragment
) : () -> TaskTypePopupWindow {
    override fun invoke(): TaskTypePopupWindow {
        val context = fragment.requireContext()
        return TaskTypePopupWindow(context).also { popup ->
            popup.setOffset(80)
            popup.setListener(object : TaskTypePopupWindow.TaskTypeListener {
                override fun onTypeSelected(typeIndex: Int) {
                    // 判断是否和上次选择类型一样
                    if (fragment.lastTaskTypeIndex == typeIndex) {
                        popup.dismiss()
                        return
                    }
                    // The index is recorded before the when. An index outside 0 to 2 is still
                    // remembered and still sends the cash-changed message, even though no branch
                    // runs.
                    fragment.lastTaskTypeIndex = typeIndex

                    when (typeIndex) {
                        0 -> {
                            // buildTender is given the current params to build from. An object
                            // that is already a TaskCashCoverageInfo is kept, along with its
                            // entered values.
                            if (PublishRepository.publishParams !is TaskCashCoverageInfo) {
                                PublishRepository.publishParams =
                                    PublishRepository.buildTender(PublishRepository.publishParams)
                            }
                            fragment.showBidFields()
                            fragment.requireView().findViewById<TextView>(R.id.tvNextTaskType).text =
                                fragment.getString(R.string.bid)
                        }

                        1 -> {
                            // As with bid, an existing TaskPrizeInfo is reused and only another
                            // type is rebuilt through buildReward.
                            if (PublishRepository.publishParams !is TaskPrizeInfo) {
                                PublishRepository.publishParams =
                                    PublishRepository.buildReward(PublishRepository.publishParams)
                            }
                            fragment.showRewardFields()
                            fragment.requireView().findViewById<TextView>(R.id.tvNextTaskType).text =
                                fragment.getString(R.string.reward)
                        }

                        2 -> {
                            // An existing TaskPrewardInfo is kept, and any other type is converted
                            // through buildPreward.
                            if (PublishRepository.publishParams !is TaskPrewardInfo) {
                                PublishRepository.publishParams =
                                    PublishRepository.buildPreward(PublishRepository.publishParams)
                            }
                            fragment.showPieceworkFields()
                            fragment.requireView().findViewById<TextView>(R.id.tvNextTaskType).text =
                                fragment.getString(R.string.piece_work)
                        }
                    }
                    fragment.handlerHolder.sendEmptyMessage(TaskPublishFragment.MSG_CASH_CHANGED)

                    popup.dismiss()
                }
            })

            // Preselection runs only when the fragment has a taskTypeIndex. A value of -1 leaves
            // the popup with its default selection and visibility.
            if (fragment.taskTypeIndex != -1) {
                popup.setTypeVisibility(fragment.taskTypeVisibility)
                popup.selectType(fragment.taskTypeIndex)
            }
        }
    }
}
