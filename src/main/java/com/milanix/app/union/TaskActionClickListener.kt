/*
 * Click handler that resets whichever task-type parameters PublishRepository currently holds. A
 * TaskCashCoverageInfo has its bid data reset before the general reset, and any other type is left
 * unchanged.
 */
package com.milanix.app.union

import android.view.View
import com.milanix.app.union.repository.PublishRepository
import com.milanix.networklib.bean.task.TaskCashCoverageInfo
import com.milanix.networklib.bean.task.TaskPrewardInfo
import com.milanix.networklib.bean.task.TaskPrizeInfo

object TaskActionClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        val publishParams = PublishRepository.publishParams
        when (publishParams) {
            is TaskCashCoverageInfo -> {
                publishParams.resetBid()
                publishParams.reset()
            }
            is TaskPrizeInfo -> {
                publishParams.reset()
            }
            is TaskPrewardInfo -> {
                publishParams.reset()
            }
        }
    }
}
