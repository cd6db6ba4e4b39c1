/*
 * Warns before an upgrade, reusing the withdraw-hint layout with a fixed title, confirm label and
 * body text. The showClose flag decides whether the close icon appears. Because the back key and
 * outside touches are disabled, hiding the icon leaves confirm as the only control. Confirm calls
 * the listener's onConfirm without closing, and the close icon dismisses the dialog and then calls
 * cancel.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import com.milanix.app.union.R

class UpgradeHintDialog(context: Context, showClose: Boolean) : BaseDialog<UpgradeHintDialog>(context, true) {
    private lateinit var  closeButton: ImageView;
    private lateinit var  titleView: TextView;
    private lateinit var  contentView: TextView;
    private lateinit var  confirmView: TextView;
    private var listener: CancelConfirmListener? = null
    private var content = ""
    private var showClose = false
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        this.showClose = showClose
    }

    fun setListener(listener: CancelConfirmListener): UpgradeHintDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val rootView = View.inflate(context, R.layout.common_dialog_withdraw_hint, null)
        closeButton  = rootView.findViewById(R.id.iv_close)
        titleView    = rootView.findViewById(R.id.tv_hint)
        contentView  = rootView.findViewById(R.id.tv_content)
        // content is still empty at this point, and the fixed body text set below replaces it.
        contentView.text = this.content
        confirmView  = rootView.findViewById(R.id.tv_comfirm)
        confirmView.setOnClickListener {
            listener?.onConfirm("")
        }
        if(showClose){
            closeButton.visibility = View.VISIBLE
        }else{
            // GONE removes the icon from the layout instead of only hiding it, so it takes no
            // space.
            closeButton.visibility = View.GONE
        }

        titleView.text = "升级提示"
        confirmView.text = "前往提现"
        contentView.text = "升级企业商铺前,需将个人账户中的佣金收入和待结算账户金额全部提现。"
        return rootView
    }

    override fun setUiBeforShow() {
        closeButton.setOnClickListener {
            // Dismiss runs first, so cancel() is called after the dialog has begun closing.
            dismiss()
            listener?.cancel()
        }
    }

    interface CancelConfirmListener {
        fun onConfirm(content: String)
        fun cancel()
    }
}
