/*
 * Shows a one-action dialog with width scale 0.8 whose body text can be replaced. The close icon
 * only dismisses the dialog. The confirm button dismisses it and then tells an optional listener,
 * passing an empty string. All views exist only after onCreateView has run, and tapping outside
 * the dialog does not close it.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import io.rong.imkit.R

class ConfirmDialog(context: Context,title:String):BaseDialog<ConfirmDialog>(context,true) {
    private lateinit var closeView:ImageView
    private lateinit var contentView:TextView
    private lateinit var confirmView:TextView
    private var listener: OnConfirmListener? = null

    init {
        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }

    fun setListener(listener: OnConfirmListener) :ConfirmDialog{
        this.listener=listener
        return this
    }


    /**
     * contentView is assigned only in onCreateView, so calling this earlier makes the lateinit
     * access throw UninitializedPropertyAccessException.
     */
    fun setContent(content:String):ConfirmDialog{
        contentView.text=content
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val inflate = View.inflate(context, R.layout.dialog_confirm, null)
        closeView=inflate.findViewById(R.id.iv_close)
        contentView=inflate.findViewById(R.id.tv_content)
        confirmView=inflate.findViewById(R.id.tv_comfirm)
        confirmView.setOnClickListener {
            dismiss()
            listener?.onConfirm("")
        }

        return inflate
    }

    override fun setUiBeforShow() {
        closeView.setOnClickListener {
            dismiss()
        }
    }

    interface OnConfirmListener{
        fun onConfirm(content: String)
    }

}
