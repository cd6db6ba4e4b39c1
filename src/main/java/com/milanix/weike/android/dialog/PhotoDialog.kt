/*
 * Offers two choices in a full-width dialog at the bottom of the screen. Tapping takePhotoView
 * reports type 1 and tapping pickPhotoView reports type 2 to OnTypeSelectListener, and either tap
 * then dismisses the dialog.
 */
package com.milanix.weike.android.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.milanix.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

class PhotoDialog(context: Context) : BaseDialog<PhotoDialog>(context, true) {
    private lateinit var takePhotoView: TextView
    private lateinit var pickPhotoView: TextView
    /**
     * Because this is lateinit, setListener must be called before either option is tapped, or the
     * tap throws UninitializedPropertyAccessException.
     */
    private lateinit var listener :OnTypeSelectListener
    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    fun setListener(listener: OnTypeSelectListener) :PhotoDialog{
        this.listener = listener
        return this
    }

    override fun onCreateView(): View {
        widthScale(1.0f)
        val inflate = View.inflate(context, R.layout.dialog_photo, null)
        window?.setGravity(Gravity.BOTTOM)
        takePhotoView =inflate.findViewById(R.id.tv_pz)
        pickPhotoView =inflate.findViewById(R.id.tv_tp)
        takePhotoView.setOnClickListener {
            listener.onTypeSelected(1)
            dismiss()
        }
        pickPhotoView.setOnClickListener {
            listener.onTypeSelected(2)
            dismiss()
        }
        return inflate
    }

    /**
     * This is left empty because all view wiring happens in onCreateView.
     */
    override fun setUiBeforShow() {
    }

    interface OnTypeSelectListener{
        /**
         * This dialog only ever passes 1 or 2.
         */
        fun onTypeSelected(type: Int)
    }
}
