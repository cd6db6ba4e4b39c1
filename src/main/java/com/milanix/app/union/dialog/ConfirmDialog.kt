/*
 * Shows a message dialog at 80% of screen width that the back key and outside taps cannot close,
 * with a fixed title and button label. The message is kept from the constructor and written into
 * the content view only when the base dialog builds its view in onCreateView. Tapping the confirm
 * button only calls the registered listener with an empty string, so closing the dialog after
 * confirmation is up to that listener.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.milanix.app.union.R
import com.flyco.dialog.widget.base.BaseDialog

class ConfirmDialog(context: Context, msg: String) : BaseDialog<ConfirmDialog>(context, true) {
    private lateinit var titleText: TextView
    private lateinit var contentText: TextView
    private lateinit var confirmButton: TextView
    private var message = ""
    private lateinit var closeIcon: ImageView
    private var listener: ConfirmDialogListener? = null

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        message = msg
    }

    /**
     * Returns this so the call can be chained; without a listener, tapping confirm does nothing.
     */
    fun setListener(listener: ConfirmDialogListener): ConfirmDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val inflate = View.inflate(context, R.layout.dialog_confirm, null)
        closeIcon = inflate.findViewById(R.id.iv_close)
        titleText = inflate.findViewById(R.id.tv_hint)
        contentText = inflate.findViewById(R.id.tv_content)
        contentText.setText(message)
        confirmButton = inflate.findViewById(R.id.tv_comfirm)
        // The empty string is passed on every tap; the listener gets no content from the dialog.
        confirmButton.setOnClickListener { listener?.onConfirm("") }
        titleText.setText("温馨提示")
        // The close icon is hidden here, so the dismiss handler attached in setUiBeforShow cannot
        // be reached by tapping.
        closeIcon.visibility = View.GONE
        confirmButton.setText("确定")
        return inflate
    }

    override fun setUiBeforShow() {
        closeIcon.setOnClickListener { dismiss() }
    }
}
