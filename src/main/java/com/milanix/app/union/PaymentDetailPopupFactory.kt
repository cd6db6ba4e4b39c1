package com.milanix.app.union

import com.milanix.app.union.widget.popupwindow.PaymentDetailPopupWindow1

class PaymentDetailPopupFactory(
    private val taskPublishFragment: TaskPublishFragment
) : Function0<PaymentDetailPopupWindow1> {
    override fun invoke(): PaymentDetailPopupWindow1 {
        val basePopup = PaymentDetailPopupWindow1(taskPublishFragment.requireContext())
        // The confirm listener gets both the popup it acts on and the fragment.
        basePopup.setPublishClickListener(PaymentDetailConfirmListener(basePopup, taskPublishFragment))
        return basePopup
    }
}
