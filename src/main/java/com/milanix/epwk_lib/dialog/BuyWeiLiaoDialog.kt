/*
 * Dialog that shows a given text with a confirm button and a close icon, and reports taps to up to
 * two optional listeners. The text is stored at construction and copied into the view when
 * onCreateView inflates the layout. The close icon either dismisses the dialog itself or, when the
 * second listener is set, hands closing to that listener.
 */
package com.milanix.epwk_lib.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.milanix.epwk_lib.R
import com.flyco.dialog.widget.base.BaseDialog

class BuyWeiLiaoDialog(context: Context, content: String) : BaseDialog<BuyWeiLiaoDialog>(context, true) {
    private lateinit var tv_content: TextView
    private lateinit var iv_close: ImageView
    private lateinit var tv_comfirm: TextView
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private var confirmBtnClickListener1: IOnConfirmBtnClickListener1? = null
    private var content: String= ""
    private var type: Int = 0

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        this.content = content
        this.type = type
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val rootView = View.inflate(context, R.layout.dialog_card_weiliao, null)
        iv_close = rootView.findViewById(R.id.iv_close)
        tv_content = rootView.findViewById(R.id.tv_content)
        tv_content.text = content
        tv_comfirm = rootView.findViewById(R.id.tv_comfirm)
        // Both listeners receive an empty string, and neither call dismisses the dialog.
        tv_comfirm.setOnClickListener(View.OnClickListener {
            confirmBtnClickListener?.onConfirm("")
            confirmBtnClickListener1?.onConfirm("")
        })
        return rootView
    }
    /**
     * Returns this so the setters can be chained.
     */
    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): BuyWeiLiaoDialog {
        this.confirmBtnClickListener = listener
        return this
    }
    fun setOnConfirmBtnClickListener1(listener: IOnConfirmBtnClickListener1): BuyWeiLiaoDialog {
        this.confirmBtnClickListener1 = listener
        return this
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener(View.OnClickListener {
            // Once the second listener is set, the icon no longer dismisses the dialog; that
            // listener's close must do it if needed.
            if (confirmBtnClickListener1 == null)this.dismiss()
            else
                confirmBtnClickListener1?.close()
        })
    }

    interface IOnConfirmBtnClickListener {
        fun onConfirm(text: String)
    }
    interface IOnConfirmBtnClickListener1 {
        fun close()
        fun onConfirm(text: String)
    }
}
