/*
 * Shows a message with a single confirm button that only notifies the listener from setListener.
 * The back key and outside touches cannot close it, there is no close icon, and the class never
 * calls dismiss itself.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import com.milanix.app.union.R

class MessageConfirmDialog(context: Context, msg: String) : BaseDialog<MessageConfirmDialog>(context, true) {
    private lateinit var  contentView: TextView;
    private lateinit var  confirmView: TextView;
    private var listener: ConfirmListener? = null
    private var message = ""
    init {
        // Unlike the other dialogs here, the back key is disabled as well.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        this.message = msg
    }

    fun setListener(listener: ConfirmListener): MessageConfirmDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val rootView = View.inflate(context, R.layout.common_dialog_message_confirm, null)
        contentView  = rootView.findViewById(R.id.tv_content)
        contentView.text = this.message
        confirmView  = rootView.findViewById(R.id.tv_comfirm)
        confirmView.setOnClickListener {
            listener?.onConfirm("")
        }

        return rootView
    }

    /**
     * Left empty because the only button's handler is set in onCreateView.
     */
    override fun setUiBeforShow() {
    }

    interface ConfirmListener {
        fun onConfirm(password: String)
    }
}
