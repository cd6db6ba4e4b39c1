/*
 * Asks for a reward amount at a 0.8 width scale and hands the typed text to an
 * AmountConfirmListener. The dialog is cancelable with the back key, but a touch outside does not
 * close it. Clicks are wired in setUiBeforShow; the close icon only dismisses.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.milanix.app.union.R
import com.milanix.app.union.widget.ClearEditText
import com.milanix.epwk_lib.widget.WKToast
import com.flyco.dialog.widget.base.BaseDialog

class SjInputDialog(context: Context) : BaseDialog<SjInputDialog>(context, true) {
    private var confirmListener: AmountConfirmListener? = null
    private lateinit var closeView: ImageView
    private lateinit var amountEdit: ClearEditText
    private lateinit var confirmView: TextView

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View? {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_input_mr, null)
        closeView = view.findViewById(R.id.iv_close)
        amountEdit = view.findViewById(R.id.cet_code)
        // Starts each built view with an empty field.
        amountEdit.setText("")
        confirmView = view.findViewById(R.id.tv_comfirm)

        return view
    }

    override fun setUiBeforShow() {
        closeView.setOnClickListener { dismiss() }

        confirmView.setOnClickListener {
            val amount = amountEdit.text.toString()
            // An empty field shows a toast and keeps the dialog open. Other text, such as "0", is
            // passed on as typed, with no number check.
            if (TextUtils.isEmpty(amount)) {
                WKToast.show(context, "请输入赏金")
                return@setOnClickListener
            }
            // With no listener set, confirm still closes the dialog without reporting anything.
            if (confirmListener != null) {
                confirmListener!!.onConfirm(amount)
            }
            dismiss()
        }
    }

    fun setConfirmListener(listener: AmountConfirmListener): SjInputDialog {
        confirmListener = listener
        return this
    }

    /**
     * amountEdit exists only after onCreateView, so calling this earlier throws.
     */
    fun clearAmount() {
        amountEdit.setText("")
    }

    interface AmountConfirmListener {
        fun onConfirm(amount: String)
    }
}
