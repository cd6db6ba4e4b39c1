/*
 * Shows an upsell confirmation, with width scale 0.8, whose body sentence embeds the title passed
 * in. Confirm only notifies the listener and never dismisses the dialog. Close and cancel dismiss
 * it directly when no listener is set; otherwise they hand closing to listener.close(). So once a
 * listener is attached, that listener decides when the dialog closes.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import io.rong.imkit.R

class VipUpgradeDialog(context: Context,title:String):BaseDialog<VipUpgradeDialog>(context,true) {
    private lateinit var closeView:ImageView
    private lateinit var contentView:TextView
    private lateinit var confirmView:TextView
    private lateinit var cancelView:TextView
    private var listener: OnVipActionListener? = null
    /**
     * The constructor value is copied here in init so that onCreateView can build the message from
     * it.
     */
    private var title=""
    init {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.title=title

    }

    fun setListener(listener: OnVipActionListener) :VipUpgradeDialog{
        this.listener=listener
        return this
    }


    override fun onCreateView(): View {
        widthScale(0.8f)
        val inflate = View.inflate(context, R.layout.dialog_onfirm2, null)
        closeView=inflate.findViewById(R.id.iv_close)
        cancelView=inflate.findViewById(R.id.tv_cancel)
        contentView=inflate.findViewById(R.id.tv_content)
        contentView.text="您当前是V客优享服务商，有效期内您可免费使用"+title+",请确认是否继续付费购买？"
        confirmView=inflate.findViewById(R.id.tv_comfirm)
        // With no listener set, this tap does nothing and the dialog stays open.
        confirmView.setOnClickListener {
            listener?.onConfirm("")
        }
        return inflate
    }

    override fun setUiBeforShow() {
        //有监听时由监听处理关闭
        closeView.setOnClickListener {
            if (listener == null){
                dismiss()
            }else{
                listener?.close()
            }
        }
        cancelView.setOnClickListener {
            if (listener == null){
                dismiss()
            }else{
                listener?.close()
            }
        }
    }
    interface OnVipActionListener{
        fun onConfirm(content: String)
        fun close()
    }

}
