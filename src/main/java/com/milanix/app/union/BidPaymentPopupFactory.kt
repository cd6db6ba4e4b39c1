/*
 * Builds the bid-payment popup for TaskPublishFragment. Choosing a coverage option writes into the
 * shared PublishRepository.publishParams, which must already be a TaskCashCoverageInfo or the cast
 * throws. The handler then updates the payment label, the fragment's low and high cash range and
 * the exact-amount field. Last it refreshes the summary, requests a publish-config reload with the
 * chosen rule id and closes the popup.
 */
package com.milanix.app.union

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.app.union.repository.PublishRepository
import com.milanix.app.union.widget.popupwindow.TaskPaymentPopupWindow
import com.milanix.networklib.bean.task.TaskCashCoverageInfo

class BidPaymentPopupFactory(
    private val fragment: TaskPublishFragment
) : () -> TaskPaymentPopupWindow {
    override fun invoke(): TaskPaymentPopupWindow {
        val context = fragment.requireContext()
        return TaskPaymentPopupWindow(context).also { popup ->
            popup.setOnCashcoveSelected { cove ->
                val info = PublishRepository.publishParams as TaskCashCoverageInfo

                // The discount description is preferred for the label, and cove_desc is used only
                // when dis_desc is null or empty.
                if (TextUtils.isEmpty(cove.dis_desc)) {
                    fragment.requireView().findViewById<TextView>(R.id.tvBidPayment).text = cove.cove_desc
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.tvBidPayment).text = cove.dis_desc
                }
                fragment.tenderLowCash = cove.start_cove
                // An end_cove of 0 makes the high value fall back to the low one, so start 500 and
                // end 0 gives a range of 500 to 500.
                fragment.tenderHighCash = if (cove.end_cove == 0) fragment.tenderLowCash else cove.end_cove
                // Rule id 0 shows the exact-amount row and copies its current text into taskCash.
                // Any other rule hides that row and clears taskCash.
                if (cove.cash_rule_id == 0) {
                    fragment.requireView().findViewById<LinearLayout>(R.id.llBidExactlyMoney).visibility = View.VISIBLE
                    info.taskCash = fragment.requireView().findViewById<EditText>(R.id.etBidExactlyMoney).text.toString()
                } else {
                    fragment.requireView().findViewById<LinearLayout>(R.id.llBidExactlyMoney).visibility = View.GONE
                    info.taskCash = ""
                }
                info.taskCashCoverage = cove.cash_rule_id
                fragment.updatePaymentSummary()
                fragment.requestPublish(cashCoverage = cove.cash_rule_id.toString(), what = TaskPublishFragment.MSG_TASK_CONFIG_LOADED)

                popup.dismiss()
            }
        }
    }
}
