/*
 * Offers two choices. The constructor's title string is shown as the body text. The two buttons
 * report to the ChoiceListener as onConfirm with an empty string or as onCancel. Neither button
 * dismisses the dialog; only the close icon does, and it is wired in setUiBeforShow after
 * onCreateView has found it.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import com.milanix.app.union.R

class TwoChoiceDialog(context: Context, title: String) : BaseDialog<TwoChoiceDialog>(context, true) {

    private lateinit var closeButton: ImageView
    private lateinit var contentView: TextView
    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView
    private var listener: ChoiceListener? = null
    private var title = ""

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        this.title = title
    }

    fun setListener(listener: ChoiceListener): TwoChoiceDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val rootView = View.inflate(context, R.layout.common_dialog_two_choice, null)
        closeButton = rootView.findViewById(R.id.iv_close)
        val hintView: TextView    = rootView.findViewById(R.id.tv_hint)
        contentView = rootView.findViewById(R.id.tv_content)
        // tv_zbys is bound as the cancel button and tv_ys as confirm. Both callbacks are skipped
        // if no listener was set.
        cancelView = rootView.findViewById(R.id.tv_zbys)
        confirmView = rootView.findViewById(R.id.tv_ys)
        contentView.text = title
        confirmView.setOnClickListener{
            listener?.onConfirm("")
        }
        cancelView.setOnClickListener {
            listener?.onCancel()
        }
        return rootView
    }

    override fun setUiBeforShow() {
        closeButton.setOnClickListener { dismiss() }
    }

    interface ChoiceListener {
        fun onConfirm(text: String)
        fun onCancel()
    }
}
