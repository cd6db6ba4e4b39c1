/*
 * Drops a list of SxItem entries below an anchor view and passes the tapped item's uri and name to
 * an OnSxItemSelectedListener. The window is focusable and outside-touchable, so it closes on an
 * outside touch, a background tap or a call to dismiss. Each of these goes through one dismiss
 * listener that forwards to onDismiss. SxItemAdapter binds the rows, and this class only relays
 * its item click. Selecting an item does not close the popup.
 */
package com.milanix.app.union.pop

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.R
import com.milanix.app.union.adapter.SxItemAdapter
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.PopupWindowUtil
import com.milanix.networklib.bean.SxItem

/**
 * The adapter receives items cast to ArrayList, so the list passed in must be an ArrayList at
 * runtime.
 */
class SxListPopupWindow(private val context: Context, private val items: MutableList<SxItem>) {

    private val inflater = lazy { LayoutInflater.from(context) }
    private var contentView: View = inflater.value.inflate(R.layout.popup_anli_list, null)
    private var popupWindow: PopupWindow = PopupWindowUtil.getPopupWindow(context, contentView).apply {
        isFocusable = true
        isOutsideTouchable = true
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                listener?.onDismiss()
            }
        })
    }
    private lateinit var bgView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SxItemAdapter

    private var listener: OnSxItemSelectedListener? = null

    interface OnSxItemSelectedListener {
        fun onItemSelected(uri: String, name: String)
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

        // 初始化RecyclerView
        recyclerView = contentView.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // 初始化适配器
        adapter = SxItemAdapter(R.layout.sx_item, items as ArrayList<SxItem>, object : SxItemAdapter.OnSxItemClickListener {
            override fun onItemClick(item: SxItem?) {
                // The uri and name go to the listener unchanged, and the popup stays open until
                // the caller dismisses it.
                listener?.onItemSelected(item!!.uri, item.name)
            }
        })
        recyclerView.adapter = adapter

        // 设置数据
        adapter.setList(items)
    }

    fun dismiss(){
        if (popupWindow.isShowing){
            popupWindow.dismiss()
        }
    }

    fun setOnItemSelectedListener(listener: OnSxItemSelectedListener){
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
