/*
 * An 80%-width dialog has confirm and cancel buttons that report to an AgreementListener, plus a
 * close icon that dismisses it. The buttons do not dismiss the dialog themselves, so closing after
 * confirm or cancel is up to the listener.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.milanix.app.union.R
import com.flyco.dialog.widget.base.BaseDialog

class YsDialog(context: Context) : BaseDialog<YsDialog>(context, true) {
    private var cancelView: TextView? = null
    private var confirmView: TextView? = null
    private var listener: AgreementListener? = null
    private var closeView: ImageView? = null
    /**
     * Returns this for chaining; with no listener set, the confirm and cancel taps do nothing.
     */
    fun setListener(listener: AgreementListener): YsDialog {
        this.listener = listener
        return this
    }

    /**
     * closeView is assigned in onCreateView, so this wiring depends on running after the view has
     * been created.
     */
    override fun setUiBeforShow() {
        closeView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view: View = View.inflate(getContext(), R.layout.dialog_ys, null)
        closeView = view.findViewById(R.id.iv_close)
        val tvHint = view.findViewById<TextView>(R.id.tv_hint)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        cancelView = view.findViewById(R.id.tv_zbys)
        confirmView = view.findViewById(R.id.tv_ys)
        confirmView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The confirm callback always receives an empty string.
                listener?.onConfirm("")
            }
        })
        cancelView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onCancel()
            }
        })
        return view
    }

    interface AgreementListener {
        fun onConfirm(content: String?)
        fun onCancel()
    }



    /**
     * The back key closes the dialog, but a tap outside does not.
     */
    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }
}
