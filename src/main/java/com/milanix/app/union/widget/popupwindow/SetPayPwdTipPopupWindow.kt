/*
 * Shows a centred tip that offers two actions, setting a payment password or paying another way,
 * and passes the tapped one to a PayPwdTipListener. onCreateContentView caches the two TextViews,
 * and init attaches click handlers that call the stored listener. Taps read the lateinit listener
 * field, so setListener must be called before the user can tap either view.
 */
package com.milanix.app.union.widget.popupwindow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.milanix.app.union.R
import razerdp.basepopup.BasePopupWindow

/**
 * 设置支付密码提示弹窗
 */
class SetPayPwdTipPopupWindow(context:Context):BasePopupWindow(context) {
    private lateinit var tv_other_pay: TextView
    private lateinit var tv_set_pay_pwd: TextView
    private lateinit var iOnClickListener:PayPwdTipListener

    /**
     * onCreateContentView() assigns both TextViews, so it must have run before this block, or the lateinit reads
     * throw.
     */
    init {
        setPopupGravity(Gravity.CENTER)
        // Back press and outside taps are both disabled, so these gestures never close the popup.
        setBackPressEnable(false)
        setOutSideDismiss(false)
        tv_other_pay.setOnClickListener {
            if (iOnClickListener != null) {
                iOnClickListener.onOtherPayClick()
            }
        }
        tv_set_pay_pwd.setOnClickListener {
            if (iOnClickListener != null) {
                iOnClickListener.onSetPayPwdClick()
            }
        }
    }

    /**
     * Inflates the layout and keeps the two views that init later attaches click handlers to.
     */
    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.popup_window_set_pay_pwd_tip)
        tv_other_pay = view.findViewById(R.id.tv_other_pay)
        tv_set_pay_pwd = view.findViewById(R.id.tv_set_pay_pwd)
        return view
    }

    /**
     * Replaces any earlier listener, so only the last one set receives clicks.
     */
    fun setListener(iOnClickListener:PayPwdTipListener){
        this.iOnClickListener = iOnClickListener
    }

    interface PayPwdTipListener{
        fun onOtherPayClick()
        fun onSetPayPwdClick()
    }

}
