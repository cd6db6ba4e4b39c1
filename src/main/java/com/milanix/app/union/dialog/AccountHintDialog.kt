/*
 * Shows a hint dialog built from the withdraw-hint layout, with the given body text and a title
 * and confirm label picked by an integer type. The constructor stores content and type, and
 * onCreateView inflates the layout and applies them. setUiBeforShow reads the lateinit
 * closeButton, so it must run after onCreateView has assigned it. Callers attach listeners through
 * the chained setters before showing. A confirm click notifies both listeners, and a close click
 * either dismisses or hands off to the close listener.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import com.milanix.app.union.R

class AccountHintDialog(context: Context, content: String, type: Int) : BaseDialog<AccountHintDialog>(context, true) {
    private lateinit var  closeButton: ImageView;
    private lateinit var  titleView: TextView;
    private lateinit var  contentView: TextView;
    private lateinit var  confirmView: TextView;
    private var confirmListener: ConfirmListener? = null
    private var closeListener: CloseConfirmListener? = null
    private var content = ""
    private var type = 0
    init {
        setCancelable(true)
        // The back key can cancel the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false)

        this.content = content
        this.type = type
    }

    fun setConfirmListener(listener: ConfirmListener): AccountHintDialog {
        this.confirmListener = listener
        return this
    }

    fun setCloseListener(listener: CloseConfirmListener): AccountHintDialog {
        this.closeListener = listener
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val rootView = View.inflate(context, R.layout.common_dialog_withdraw_hint, null)
        closeButton  = rootView.findViewById(R.id.iv_close)
        titleView    = rootView.findViewById(R.id.tv_hint)
        contentView  = rootView.findViewById(R.id.tv_content)
        contentView.text = this.content
        confirmView  = rootView.findViewById(R.id.tv_comfirm)
        // Both listeners get an empty string, and the click does not dismiss the dialog itself.
        confirmView.setOnClickListener {
            confirmListener?.onConfirm("")
            closeListener?.onConfirm("")
        }

        // The type decides the title and the confirm button text
        if(type==0) {
            // Type 0 sets only the title, so the layout's own confirm text stays. Types 4 and 5
            // produce the same title and label. Any unlisted value, such as 1 or 7, falls to the
            // final else.
            titleView.text = "设置结算卡"
        } else if(type ==3) {
            titleView.text = "温馨提示"
            confirmView.text = "知道了"
        } else if(type ==4) {
            titleView.text = "温馨提示"
            confirmView.text = "前往认证"
        } else if(type ==5) {
            titleView.text = "温馨提示"
            confirmView.text = "前往认证"
        }else if(type ==6) {
            titleView.text = "温馨提示"
            confirmView.text = "确认升级"
        }  else {
            titleView.text = "实名认证"
        }

        return rootView
    }

    override fun setUiBeforShow() {
        closeButton.setOnClickListener {
            // When a close listener is set, this branch calls close() and not dismiss(), so the
            // dialog stays open unless the listener closes it.
            if(closeListener==null){
                dismiss()
            }else{
                closeListener?.close()
            }
        }
    }

    fun interface ConfirmListener {
        fun onConfirm(password: String)
    }
    /**
     * This is a plain interface, not a fun interface like ConfirmListener, because it has two
     * abstract methods.
     */
    interface CloseConfirmListener {
        fun onConfirm(password: String)
        fun close()
    }
}
