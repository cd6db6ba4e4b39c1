/*
 * Builds a SetPayPwdTipPopupWindow for a PaymentActivity with two choices. Picking another payment
 * only closes the popup. Picking to set a payment password starts PayMentPassWordActivity and then
 * closes the popup. Each call returns a new popup with its own listener.
 */
package com.milanix.app.union

import android.content.Intent
import com.milanix.app.union.widget.popupwindow.SetPayPwdTipPopupWindow

/**
 * 设置支付密码提示弹窗的提供者
 * @param activity PaymentActivity 实例，用于启动支付密码设置页面
 */
class SetPayPwdTipPopupProvider(
    private val activity: PaymentActivity
) : (() -> SetPayPwdTipPopupWindow) {
    
    /**
     * 创建并返回设置支付密码提示弹窗实例
     * @return 设置支付密码提示弹窗实例
     */
    override fun invoke(): SetPayPwdTipPopupWindow {
        val popupWindow = SetPayPwdTipPopupWindow(activity)
        popupWindow.setListener(object : SetPayPwdTipPopupWindow.PayPwdTipListener {
            override fun onOtherPayClick() {
                popupWindow.dismiss()
            }

            override fun onSetPayPwdClick() {
                // Jump to payment password settings page
                activity.startActivity(Intent(activity, PayMentPassWordActivity::class.java))
                popupWindow.dismiss()
            }
        })
        return popupWindow
    }
}
