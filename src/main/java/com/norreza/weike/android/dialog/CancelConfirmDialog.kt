/*
 * Shows a two-button dialog with width scale 0.8 that cannot be closed by tapping outside it.
 * Cancel only dismisses the dialog. Confirm dismisses it and then notifies an optional listener,
 * always passing an empty string. The views are looked up in onCreateView, so the cancel handler
 * set in setUiBeforShow depends on onCreateView having run first.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import io.rong.imkit.R

class CancelConfirmDialog(context: Context, title:String):BaseDialog<CancelConfirmDialog>(context,true) {
    private lateinit var cancelView:TextView
    private lateinit var confirmView:TextView
    /**
     * This listener is optional; if none is set, confirming just closes the dialog.
     */
    private var listener: OnActionListener? = null

    init {
        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }

    fun setListener(Listener: OnActionListener) :CancelConfirmDialog{
        this.listener=Listener
        return this
    }


    override fun onCreateView(): View {
        widthScale(0.8f)
        val inflate = View.inflate(context, R.layout.dialog_cancel_confirm, null)
        cancelView=inflate.findViewById(R.id.tv_cancel)
        confirmView=inflate.findViewById(R.id.tv_comfirm)
        confirmView.setOnClickListener {
            dismiss()
            listener?.onConfirm("")
        }
        return inflate
    }

    override fun setUiBeforShow() {
        cancelView.setOnClickListener {
            dismiss()
        }
    }
    interface OnActionListener{
        fun onConfirm(content: String)
    }
}
