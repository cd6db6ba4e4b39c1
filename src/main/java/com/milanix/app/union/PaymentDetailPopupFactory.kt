package com.milanix.app.union

import com.milanix.app.union.widget.popupwindow.PaymentDetailPopupWindow1

class PaymentDetailPopupFactory(
    private val taskPublishFragment: TaskPublishFragment
) : Function0<PaymentDetailPopupWindow1> {
    override fun invoke(): PaymentDetailPopupWindow1 {
        val basePopup = PaymentDetailPopupWindow1(taskPublishFragment.mContext)
        // The confirm listener gets both the popup it acts on and this factory.
        basePopup.setPublishClickListener(PaymentDetailConfirmListener(basePopup, this))
        return basePopup
    }
}
