/*
 * Shows a fixed hint with width scale 0.8. Its only control is a cancel button that dismisses it.
 * Tapping outside does not close it.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import io.rong.imkit.R

class WsxqHintDialog (context: Context):BaseDialog<WsxqHintDialog>(context,true) {
    private lateinit var cancelView:TextView

    init {
        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }


    override fun onCreateView(): View {
        widthScale(0.8f)
        val inflate = View.inflate(context, R.layout.dialog_wsxq_hint, null)
        cancelView = inflate.findViewById(R.id.tv_cancel)
        cancelView.setOnClickListener {
            dismiss()
        }
        return inflate

    }

    /**
     * There is nothing to prepare here, because the only click handler is set in onCreateView.
     */
    override fun setUiBeforShow() {

    }
}
