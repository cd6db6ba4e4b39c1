/*
 * Builds a two-option sort menu from a layout and wraps it in a focusable PopupWindow that closes
 * on an outside touch or a tap on its background view. The constructor inflates the content,
 * creates the window and wires the clicks. Callers register an OnSortSelectedListener and then
 * call show with an anchor view. Tapping either row reports a fixed code and leaves the window
 * open. Every way of closing the window reaches the listener's onDismiss.
 */
package com.milanix.app.union.pop

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.milanix.app.union.R
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.PopupWindowUtil

class AnliZongHePopupWindow(context: Context){
    /**
     * The next field's initializer reads this value at once, so the inflater is created during
     * construction even though it is lazy.
     */
    private val inflater = lazy { LayoutInflater.from(context) }
    private var contentView: View = inflater.value.inflate(R.layout.popup_anli_zonghe, null)
    private var popupWindow: PopupWindow = PopupWindowUtil.getPopupWindow(context, contentView).apply {
        isFocusable = true
        isOutsideTouchable = true
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // The listener is read when the window closes, not when this callback is created,
                // so one set later via setOnSortSelectedListener is still notified.
                listener?.onDismiss()
            }
        })
    }

    private lateinit var bgView: View
    private lateinit var comprehensiveLayout: LinearLayoutCompat
    private lateinit var latestLayout: LinearLayoutCompat

    private var listener: OnSortSelectedListener? = null

    interface OnSortSelectedListener {
        fun onSortSelected(position: Int)
        fun onDismiss()
    }

    /**
     * Runs after every field initializer above it, so contentView already exists when initViews
     * looks up its children.
     */
    init {
        initViews()
    }

    private fun initViews() {
        bgView = contentView.findViewById(R.id.view_bg)
        // Closing through dismiss fires the window's dismiss listener, so a background tap also
        // reaches onDismiss.
        bgView.setOnClickListener {
            dismiss()
        }
        latestLayout = contentView.findViewById(R.id.ll_zuixin)
        comprehensiveLayout = contentView.findViewById(R.id.ll_zonghe)

        // Code 1 is sent for the ll_zonghe row and code 2 for the ll_zuixin row; neither click
        // closes the popup, so the caller must call dismiss.
        comprehensiveLayout.setOnClickListener {
            listener?.onSortSelected(1)
        }
        latestLayout.setOnClickListener {
            listener?.onSortSelected(2)
        }
        val tvTimeSort = contentView.findViewById<TextView>(R.id.tv_2)
        val tvZongHeSort =  contentView.findViewById<TextView>(R.id.tv_1)
    }

    /**
     * The isShowing guard makes repeated calls harmless.
     */
    fun dismiss(){
        if (popupWindow.isShowing){
            popupWindow.dismiss();
        }
    }

    fun setOnSortSelectedListener(listener: OnSortSelectedListener){
        this.listener = listener
    }

    /**
     * Does nothing while the window is already open; on both API branches it drops below the
     * anchor at the window's own height.
     */
    fun show(view: View){
        if (!popupWindow.isShowing){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                popupWindow.showAsDropDown(view)
            } else{
                val globalVisibleRect = Rect()
                view.getGlobalVisibleRect(globalVisibleRect)
                val screenHeight = DeviceUtil.getScreenHeight(view.context)
                popupWindow.showAsDropDown(view)
            }
        }
    }

}
