/*
 * Asks the user to confirm an amount. The constructor keeps a message and an amount string.
 * onCreateView inflates the amount-confirm layout, shows the message and the amount with a yuan
 * sign in front, and wires the buttons. The close icon dismisses the dialog, and the confirm
 * button only calls the listener given to setListener.
 */
package com.milanix.app.union.dialog

import com.milanix.app.union.R
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog

class AmountConfirmDialog(context: Context, content: String, jiner: String) : BaseDialog<AmountConfirmDialog>(context, true) {
    private lateinit var  closeButton: ImageView;
    private lateinit var  amountView: TextView;
    private lateinit var  contentView: TextView;
    private lateinit var  confirmView: TextView;
    private var listener: ConfirmListener? = null
    private var content = ""
    private var amount = ""
    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        this.content = content
        this.amount = jiner
    }

    fun setListener(listener: ConfirmListener): AmountConfirmDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val rootView = View.inflate(context, R.layout.common_dialog_amount_confirm, null)
        closeButton  = rootView.findViewById(R.id.iv_close)
        val hintView     = rootView.findViewById<TextView>(R.id.tv_hint)
        amountView   = rootView.findViewById(R.id.tv_jiner)
        contentView  = rootView.findViewById(R.id.tv_content)
        contentView.text = this.content
        // The amount string is used as given, with no number formatting; for example "12.50" is
        // shown as "¥12.50".
        amountView.text  = "¥" + amount
        confirmView  = rootView.findViewById(R.id.tv_comfirm)

        closeButton.setOnClickListener {
            dismiss()
        }
        confirmView.setOnClickListener {
            // Passes an empty string and leaves the dialog open.
            listener?.onConfirm("")
        }

        return rootView
    }

    /**
     * This sets the same dismiss handler as onCreateView, and this later assignment replaces the
     * earlier one.
     */
    override fun setUiBeforShow() {
        closeButton.setOnClickListener {
            dismiss()
        }
    }

    interface ConfirmListener {
        fun onConfirm(password: String)
    }
}
