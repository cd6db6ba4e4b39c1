/*
 * Shows a bank-account opening hint with a fixed title, the given body text, and confirm and
 * cancel buttons. Confirm forwards to the listener from setListener without closing the dialog.
 * Cancel and the close icon both dismiss it. onCreateView must run before setUiBeforShow, which
 * reads the lateinit closeButton.
 */
package com.milanix.app.union.dialog

import com.milanix.app.union.R
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog

class BankOpenHintDialog(context: Context, content: String, index: Int) : BaseDialog<BankOpenHintDialog>(context, true) {
    private lateinit var  closeButton: ImageView;
    private lateinit var  titleView: TextView;
    private lateinit var  contentView: TextView;
    private lateinit var  confirmView: TextView;
    private lateinit var  cancelView: TextView;
    private var listener: ConfirmListener? = null
    private var content = ""
    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        this.content = content
    }

    fun setListener(listener: ConfirmListener): BankOpenHintDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val rootView = View.inflate(context, R.layout.common_dialog_bank_open_hint, null)
        closeButton  = rootView.findViewById(R.id.iv_close)
        titleView    = rootView.findViewById(R.id.tv_hint)
        contentView  = rootView.findViewById(R.id.tv_content)
        contentView.text = this.content
        confirmView  = rootView.findViewById(R.id.tv_comfirm)
        confirmView.setOnClickListener {
            listener?.onConfirm("")
        }
        cancelView  = rootView.findViewById(R.id.tv_cancel)
        cancelView.setOnClickListener {
            dismiss()
        }

        // The title is fixed in code, so it overwrites whatever text the layout gives tv_hint.
        titleView.text = "银行开户提示"

        return rootView
    }

    override fun setUiBeforShow() {
        closeButton.setOnClickListener {
            dismiss()
        }
    }

    interface ConfirmListener {
        fun onConfirm(password: String)
    }
}
