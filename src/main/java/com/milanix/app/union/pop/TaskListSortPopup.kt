/*
 * Shows a drop-down list of sort options built from the caller's TaskListSortEntity list, and
 * reports the tapped row through SortListener. The constructor inflates the content view, wraps it
 * in a PopupWindow and wires the RecyclerView adapter. Tapping a row changes the isSelect and
 * descAscSort flags on the shared entities in place, redraws the list, notifies the listener and
 * closes the popup. Closing the popup by any route calls SortListener.onDismiss. The caller sets a
 * listener before calling show(anchor).
 */
package com.milanix.app.union.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milanix.app.union.model.TaskListSortEntity
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.PopupWindowUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import io.rong.imkit.R

class TaskListSortPopup(private val context: Context, private val sortItems: List<TaskListSortEntity>) {
    private var contentView: View = LayoutInflater.from(context).inflate(2131493531, null)
    private var popupWindow: PopupWindow = PopupWindowUtil.getPopupWindow(context, contentView)
    private lateinit var viewBg: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CommonAdapter<TaskListSortEntity>
    /**
     * Position of the last tapped row; -1 means no row has been tapped yet. Rows without an id use
     * it to tell a repeat tap from a tap on a new row.
     */
    private var selectedPosition = -1
    private var listener: SortListener? = null

    interface SortListener {
        fun onSortSelected(position: Int)
        fun onDismiss()
    }

    init {
        // With focus and outside touches both off, the popup closes only when its background view
        // or a row is tapped.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                listener?.onDismiss()
            }
        })

        initViews()
    }

    private fun initAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object : CommonAdapter<TaskListSortEntity>(context, R.layout.app_item_filter_sort_layout, sortItems){
            override fun convert(holder: ViewHolder, item: TaskListSortEntity, position: Int) {
                holder.getView<View>(R.id.ll_content).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Rows with an id work as a single choice: every entity loses its
                        // selection and direction, and only this row is marked.
                        if (!TextUtils.isEmpty(item.id)){
                            for (entity in sortItems) {
                                entity.isSelect = 0
                                entity.descAscSort = 0
                            }
                            item.isSelect = 1
                        } else {
                            // Items without an id toggle between ascending and descending order
                            for (sortEntity in sortItems) {
                                sortEntity.isSelect = 0
                                // A tap on a different row than last time also clears this row's
                                // direction, so it starts again from 0. For example, first tap at
                                // position 2: 0 becomes 1. Second tap there: 1 becomes 2. Third
                                // tap: 2 becomes 1.
                                if (selectedPosition != position) {
                                    sortEntity.descAscSort = 0
                                }
                            }
                            // The direction cycles 0→1, 1→2 and 2→1; 0 is never returned to by
                            // tapping the same row.
                            if (item.descAscSort != 0 && item.descAscSort != 2) {
                                item.descAscSort = 2
                            } else {
                                item.descAscSort = 1
                            }
                        }
                        // The list is redrawn and selectedPosition is updated before the listener
                        // runs. This way the listener sees the updated flags on the shared
                        // entities.
                        notifyDataSetChanged()
                        selectedPosition = position
                        listener?.onSortSelected(position)
                        dismiss()
                    }
                })
                holder.setText(R.id.txt_project_name, item.name)
                // Rows with an id show the check icon only while selected. Rows without an id
                // always show an icon that matches their direction: 1 uses the down icon, 2 the
                // top icon, anything else the neutral icon.
                if (!TextUtils.isEmpty(item.id)){
                    holder.setImageResource(R.id.img_sort, R.drawable.app_ic_select_status_blue)
                    if (item.isSelect == 1) {
                        holder.setTextColor(R.id.txt_project_name, Color.parseColor("#F74D4D"))
                        holder.setVisible(R.id.img_sort, true)
                    } else {
                        holder.setTextColor(R.id.txt_project_name, Color.parseColor("#323232"))
                        holder.setVisible(R.id.img_sort, false)
                    }
                } else {
                    holder.setVisible(R.id.img_sort, true)
                    if (item.descAscSort == 1) {
                        holder.setTextColor(R.id.txt_project_name, Color.parseColor("#F74D4D"))
                        holder.setImageResource(R.id.img_sort, R.drawable.app_ic_small_time_down)
                    } else if (item.descAscSort == 2) {
                        holder.setTextColor(R.id.txt_project_name, Color.parseColor("#F74D4D"))
                        holder.setImageResource(R.id.img_sort, R.drawable.app_ic_small_time_top)
                    } else {
                        holder.setTextColor(R.id.txt_project_name, Color.parseColor("#323232"))
                        holder.setImageResource(R.id.img_sort, R.drawable.app_ic_small_time_all)
                    }
                }
                // The divider is hidden on the last row only.
                if (position == sortItems.size -1) {
                    holder.getView<View>(R.id.view_line).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                }
            }
        }
        recyclerView.adapter = adapter
    }

    private fun initViews() {
        viewBg = contentView.findViewById(R.id.view_bg)
        viewBg.setOnClickListener { dismiss() }

        recyclerView = contentView.findViewById(R.id.recyclerview)
        initAdapter()
    }

    fun show(view: View) {
        if (!popupWindow.isShowing) {
            // From Android N on, the height is set to the space below the anchor. For example, a
            // screen height of 1920 and an anchor bottom at 300 give a popup 1620 pixels tall.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(view)
            } else {
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                val bottom = DeviceUtil.getScreenHeight(view.context) - rect.bottom
                popupWindow.height = bottom
                popupWindow.showAsDropDown(view)
            }
        }
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    fun dismiss() {
        // dismiss() on the PopupWindow triggers the OnDismissListener, so listener.onDismiss runs
        // once for each close.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun setListener(listener: SortListener) {
        this.listener = listener
    }
}
