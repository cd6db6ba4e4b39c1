/*
 * Builds a PaymentDetailPopupWindow1 whose publish button closes the popup and then calls
 * performClick on the activity's bottom publish button. Publishing therefore runs through that
 * button's own click handler.
 */
package com.milanix.app.union

import android.view.View
import android.widget.Button
import com.milanix.app.union.R
import com.milanix.app.union.widget.popupwindow.PaymentDetailPopupWindow1

/**
 * 支付详情弹窗工厂
 * 创建并配置支付详情弹窗
 */
class PaymentDetailPopupWindowFactory(
    private val activity: ReleaseTaskFirstActivity
) : (() -> PaymentDetailPopupWindow1) {

    /**
     * 创建支付详情弹窗实例
     * @return 支付详情弹窗
     */
    override fun invoke(): PaymentDetailPopupWindow1 {
        val popupWindow = PaymentDetailPopupWindow1(activity)
        popupWindow.setPublishClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow.dismiss()
                // The button is looked up again on each click.
                activity.findViewById<Button>(R.id.btnTaskBottomPublish).performClick()
            }
        })
        return popupWindow
    }
}
