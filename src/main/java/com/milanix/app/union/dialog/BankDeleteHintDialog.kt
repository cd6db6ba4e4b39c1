/*
 * Shows a two-button prompt at a 0.8 width scale. Confirming reports selection 0 to the listener
 * from setDeleteListener, and either button then closes the dialog. deleteListener is lateinit, so
 * setDeleteListener must be called before confirm is tapped or the access throws.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.milanix.app.union.R
import com.milanix.app.union.listener.OnSelectionListener
import com.flyco.dialog.widget.base.BaseDialog

class BankDeleteHintDialog(context: Context) : BaseDialog<BankDeleteHintDialog>(context, true) {
    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView
    private lateinit var deleteListener: OnSelectionListener

    override fun onCreateView(): View? {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_bank_delete_hint, null)
        cancelView = view.findViewById(R.id.tv_cancel)
        confirmView = view.findViewById(R.id.tv_comfirm)
        return view
    }

    override fun setUiBeforShow() {
        cancelView.setOnClickListener { dismiss() }
        confirmView.setOnClickListener {
            deleteListener.onSelected(0)
            dismiss()
        }
    }

    fun setDeleteListener(listener: OnSelectionListener) {
        this@BankDeleteHintDialog.deleteListener = listener
    }
}
