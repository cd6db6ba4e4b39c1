/*
 * Shows a delete prompt whose title can be set. Cancel just dismisses the dialog. Confirm reports
 * selection 0 to the listener and only then dismisses. The buttons are wired in setUiBeforShow
 * using the views found in onCreateView, and setTitle likewise needs onCreateView to have run.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.milanix.app.union.listener.OnSelectionListener
import com.flyco.dialog.widget.base.BaseDialog
import io.rong.imkit.R

class SpDelHintDialog(context: Context) : BaseDialog<SpDelHintDialog>(context, true) {
    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView
    private lateinit var titleView: TextView
    /**
     * Because this is lateinit, setListener must be called before confirm is tapped or the click
     * throws.
     */
    private lateinit var listener: OnSelectionListener

    fun setListener(listener: OnSelectionListener) {
        this.listener=listener
    }

    fun setTitle(title: String) :SpDelHintDialog{
        titleView.text = title
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val inflate = View.inflate(context, R.layout.dialog_sp_del_hint, null)
        cancelView = inflate.findViewById(R.id.tv_qx)
        confirmView = inflate.findViewById(R.id.tv_qd)
        titleView=inflate.findViewById(R.id.tv_title)
        return inflate
    }

    override fun setUiBeforShow() {
        cancelView.setOnClickListener {
            this.dismiss()
        }
        confirmView.setOnClickListener {
            listener.onSelected(0)
            this.dismiss()
        }
    }
}
