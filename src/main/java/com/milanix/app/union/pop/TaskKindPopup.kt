/*
 * Shows a single-column list of task kinds in a PopupWindow below an anchor, and reports the
 * tapped kind's name through OnTaskKindSelectListener. The adapter is bound directly to the list
 * passed to the constructor, and no selection state is kept here. A row tap calls onKindSelected
 * and then dismiss(), whose dismiss listener then calls onDismiss. Tapping the background view
 * also closes the window.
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
import cn.jpush.client.android.R
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.PopupWindowUtil
import com.milanix.networklib.bean.TaskKindBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TaskKindPopup(
    private val context: Context,
    private val data: List<TaskKindBean>
) {
    private val inflaterLazy by lazy { LayoutInflater.from(context) }

    private val popupView: View
    private val popupWindow: PopupWindow

    private lateinit var bgView: View
    private lateinit var recyclerView: RecyclerView

    private lateinit var adapter: CommonAdapter<TaskKindBean>

    private var listener: OnTaskKindSelectListener? = null

    init {
        popupView = getInflater().inflate(2131493532, null)
        popupWindow = PopupWindowUtil.getPopupWindow(context, popupView, 250)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false
        popupWindow.setOnDismissListener {
            listener?.onDismiss()
        }
        initViews()
    }

    private fun getInflater() = inflaterLazy

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The convert parameter named data shadows the constructor list, which is why the last-row
        // check reaches the outer list through this@TaskKindPopup.
        adapter = object : CommonAdapter<TaskKindBean>(context, R.layout.item_task_kind, data) {
            override fun convert(holder: ViewHolder, data: TaskKindBean, position: Int) {
                holder.setText(R.id.tv_kind, data.name)
                holder.setOnClickListener(R.id.tv_kind, object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        listener?.onKindSelected(data.name)
                        dismiss()
                    }
                })

                // Hides that view on the last row and shows it on every other row; both branches
                // are needed because holders are recycled.
                if (position == this@TaskKindPopup.data.size -1 ){
                    holder.setVisible(2131299866, false)
                }else{
                    holder.setVisible(2131299866, true)
                }

            }
        }

        recyclerView.adapter = adapter
    }

    private fun initViews() {
        bgView = popupView.findViewById(cn.jpush.client.android.R.id.bg_view)
        bgView.setOnClickListener (object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        recyclerView = popupView.findViewById(R.id.recyclerview)

        setupRecyclerView()
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
    fun setListener(listener: OnTaskKindSelectListener) {
        this.listener = listener
    }

    /**
     * Does nothing if the window is already showing. On API 24 and above, the height is the space
     * below the anchor minus 20; for example, screen height 1920 and anchor bottom 400 give 1500.
     */
    fun show(view: View) {
        if (!popupWindow.isShowing) {
            if (Build.VERSION.SDK_INT < 24) {
                popupWindow.showAsDropDown(view)
            } else {
                // 解决安卓7.0显示PopupWindow问题
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                val h = DeviceUtil.getScreenHeight(view.context) - rect.bottom - 20 // 获得PopupWindow需要显示的高度
                popupWindow.height = h
                popupWindow.showAsDropDown(view)
            }
        }
    }

    /**
     * onKindSelected receives only the kind's name, not the TaskKindBean.
     */
    interface OnTaskKindSelectListener {
        fun onKindSelected (kindName: String)
        fun onDismiss()
    }
}
