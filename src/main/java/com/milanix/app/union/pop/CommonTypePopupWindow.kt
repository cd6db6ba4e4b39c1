/*
 * Shows a single-choice list of CommonTypeEntity rows below an anchor view. The chosen row gets a
 * different text colour and a check mark. The window is neither focusable nor outside-touchable,
 * so it closes only through the background view, a row tap or a call to dismiss. The selection is
 * stored in the isSelect fields of the list passed in, so it lasts across showings and the caller
 * can read it. On API N and later, the window's height is stretched to fill the space from the
 * anchor's bottom edge to the bottom of the screen.
 */
package com.milanix.app.union.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.R
import com.milanix.app.union.model.CommonTypeEntity
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.PopupWindowUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * The adapter renders this same list instance, and row taps write to its entities.
 */
class CommonTypePopupWindow(private val context: Context, private val types: MutableList<CommonTypeEntity>) {
    private var contentView: View =  LayoutInflater.from(context).inflate(R.layout.popup_window_common_type, null)
    private var popupWindow: PopupWindow = PopupWindowUtil.getPopupWindow(context, contentView).apply {
        // Because outside touches do not dismiss the window, closing is left to the bgView click
        // handler, to row taps and to dismiss.
        isFocusable = false
        isOutsideTouchable = false
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                listener?.onDismiss()
            }
        })
    }
    private lateinit var bgView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CommonAdapter<CommonTypeEntity>

    private var listener: OnCommonTypeSelectedListener? = null

    interface OnCommonTypeSelectedListener {
        fun onTypeSelected(index: Int)
        fun onDismiss()
    }

    init {
        initViews()
    }

    private fun initViews() {
        bgView = contentView.findViewById(R.id.view_bg)
        bgView.setOnClickListener {
            dismiss()
        }
        recyclerView =  contentView.findViewById(R.id.recyclerview)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object : CommonAdapter<CommonTypeEntity>(context, R.layout.item_common_type_filter, types){

            override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
                // The handler is set again on each bind and captures that row's entity and
                // position. It clears isSelect on every entity before marking the tapped one, so
                // exactly one entry ends at 1. For example, tapping the third of three rows when
                // the first was chosen leaves 0, 0, 1 and reports index 2.
                holder.getView<View>(io.rong.imkit.R.id.ll_content).setOnClickListener{
                    for (entity in types) {
                        entity.isSelect = 0
                    }
                    data.isSelect = 1
                    // Rebinds every row so the check mark on the previously chosen row is redrawn
                    // as cleared.
                    notifyDataSetChanged()
                    listener?.onTypeSelected(position)
                    // Called after the listener, so onTypeSelected arrives before onDismiss.
                    dismiss()
                }
                holder.setText(R.id.tv_content,  data.name)
                // Only the value 1 counts as selected; any other value draws the row unselected.
                if (data.isSelect == 1){
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#F74D4D"))
                    holder.setVisible(R.id.img_checked, true)
                } else{
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#323232"))
                    holder.setVisible(R.id.img_checked, false)
                }
                // Hides the divider under the last row only.
                if (position == types.size - 1){
                    holder.getView<View>(R.id.view_line).visibility=View.GONE
                } else{
                    holder.getView<View>(R.id.view_line).visibility=View.VISIBLE
                }
            }
        }
        recyclerView.adapter = adapter
    }

    fun dismiss(){
        if (popupWindow.isShowing){
            popupWindow.dismiss()
        }
    }

    fun isShowing(): Boolean{
        return popupWindow.isShowing
    }

    fun setListener(listener: OnCommonTypeSelectedListener){
        this.listener = listener
    }

    fun show(view: View){
        if (!popupWindow.isShowing){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                popupWindow.showAsDropDown(view)
            } else{
                val globalVisibleRect = Rect()
                view.getGlobalVisibleRect(globalVisibleRect)
                val screenHeight = DeviceUtil.getScreenHeight(view.context)
                // Screen height minus the anchor's bottom edge in screen coordinates. With a
                // screen height of 2000 and an anchor bottom of 300, the window height becomes
                // 1700.
                val surplusHeight = screenHeight - globalVisibleRect.bottom;
                popupWindow.height=surplusHeight
                popupWindow.showAsDropDown(view)
            }
        }
    }
}
