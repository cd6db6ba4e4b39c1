/*
 * Non-cancelable dialog that shows a message under a fixed title, with a confirm button that
 * forwards to an optional listener. onCreateView inflates a hint layout, fills in the message and
 * the fixed texts, and hides the close icon. Because the icon is hidden, the close handler wired
 * in setUiBeforShow is not reachable by touch.
 */
package com.milanix.epwk_lib.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.milanix.epwk_lib.R
import com.flyco.dialog.widget.base.BaseDialog

class QxsmDialog(context: Context, msg: String) : BaseDialog<QxsmDialog>(context, true) {
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private lateinit var tv_content: TextView
    private lateinit var tv_title: TextView
    private lateinit var iv_close: ImageView
    private lateinit var tv_comfirm: TextView
    private var msg: String= ""

    init {
        // Back press and outside taps are both disabled, so the dialog closes only when code calls
        // dismiss. The confirm tap does not do so itself.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        this.msg = msg
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val rootView = View.inflate(context, R.layout.dialog_card_hint6, null)
        iv_close = rootView.findViewById(R.id.iv_close)
        tv_title = rootView.findViewById(R.id.tv_hint)
        tv_content = rootView.findViewById(R.id.tv_content)
        tv_content.text = msg
        tv_comfirm = rootView.findViewById(R.id.tv_comfirm)
        tv_comfirm.setOnClickListener(View.OnClickListener {
            confirmBtnClickListener?.onConfirm("")
        })
        this.tv_title.text = "申请使用说明"
        iv_close.visibility = View.GONE
        tv_comfirm.text = "确定"
        return rootView
    }

    /**
     * Updates the stored message, which reaches the view only if onCreateView runs afterwards.
     */
    fun setMsg(msg: String): QxsmDialog {
        this.msg = msg
        return this
    }

    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): QxsmDialog {
        this.confirmBtnClickListener = listener
        return this
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener(View.OnClickListener {
            this.dismiss()
        })
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(text: String)
    }
}
