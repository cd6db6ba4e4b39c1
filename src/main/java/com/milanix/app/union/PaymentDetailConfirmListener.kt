/*
 * On confirm, closes the payment-detail popup and then simulates a tap on the fragment's bottom
 * publish button, so that button's own click handler runs.
 */
package com.milanix.app.union

import android.view.View
import android.widget.Button
import com.milanix.app.union.widget.popupwindow.PaymentDetailPopupWindow1

class PaymentDetailConfirmListener(
    private val window: PaymentDetailPopupWindow1,
    private val fragment: TaskPublishFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        window.dismiss()
        fragment.requireView().findViewById<Button>(R.id.btnTaskBottomPublish).performClick()
    }
}
