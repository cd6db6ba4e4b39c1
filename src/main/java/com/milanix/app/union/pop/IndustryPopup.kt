/*
 * Shows a popup for picking an entry from a three-level IndusData tree. The left RecyclerView
 * lists the top-level items, and the right ExpandableListView shows the tapped item's twoList as
 * groups, each with its threeList as children. Selection state lives in two places: the isSelect
 * flags on the shared data objects, and the gId/indusPid/indusId triple plus selectedId.
 * setSelection seeds that state and every final pick overwrites it. A pick reaches the caller
 * through SelectListener.onSelected, then dismiss(), and the dismiss listener forwards onDismiss.
 */
package com.milanix.app.union.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milanix.app.union.R
import com.milanix.epwk_lib.model.IndusData
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.PopupWindowUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * The IndusData objects in data are shared, not cloned, so the isSelect flags written here are
 * visible to whoever else holds them.
 */
class IndustryPopup(private val context: Context, data: List<IndusData>) {

    /**
     * gId, indusPid and indusId hold the last committed triple; empty strings mean nothing has
     * been committed yet.
     */
    private var gId = ""
    private var indusPid = ""
    private var indusId = ""
    /**
     * Id of the highlighted top-level item; "-1" until a row is tapped or setSelection matches
     * one.
     */
    private var selectedId = "-1"
    /**
     * Index of the group this class believes is expanded, or -1; group clicks use it to collapse
     * the previous group so at most one is opened that way.
     */
    private var expandedGroup = -1
    /**
     * Both delegates are lazy, so contentView can use inflater declared below it; the first access
     * happens in init, after every delegate above init exists.
     */
    private val contentView: View by lazy { inflater.inflate(R.layout.popupwindow_classify, null) }
    private val inflater by lazy { LayoutInflater.from(context) }
    private val dataList by lazy { ArrayList<IndusData>() }
    private val expandAdapter by lazy { TwoLevelAdapter() }
    private val popupWindow: PopupWindow by lazy {
        PopupWindowUtil.getPopupWindow(context, contentView)
    }
    private var listener: SelectListener? = null
    private var selectedName = ""
    /**
     * The lateinit views and adapter are assigned by initViews during init, so they are ready
     * before any public method runs.
     */
    private lateinit var bgView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CommonAdapter<IndusData>
    private lateinit var expandableListView: ExpandableListView

    /**
     * Touching popupWindow here forces contentView to inflate before initViews looks up children
     * in it.
     */
    init {
        // With focus and outside touches off, closing is left to dismiss(), for example from the
        // background view's click handler.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        // This fires on every dismissal, including the one after a pick, so a listener gets
        // onSelected and then onDismiss.
        popupWindow.setOnDismissListener { listener?.onDismiss() }
        initViews()
        dataList.clear()
        dataList.addAll(data)
    }

    private fun initViews() {
        bgView = contentView.findViewById(R.id.view_bg)
        bgView.setOnClickListener { dismiss() }
        recyclerView = contentView.findViewById(R.id.recyclerview)
        initRecyclerView()
        expandableListView = contentView.findViewById(R.id.expandableListView)
        expandableListView.setAdapter(expandAdapter)
    }

    /**
     * Re-applies the saved triple when the user taps again on the top-level item whose id is gId.
     * Lower-level flags are cleared, the matching item's twoList is loaded into the right pane,
     * and the first child whose id equals indusId is flagged and its group expanded. Example:
     * indusId matches child 1 of group 2, so the posted block expands group 2 and selects child
     * (2, 1).
     */
    private fun selectItem(gId: String, indusPid: String, indusId: String) {
        expandedGroup = -1
        resetSelection(false)
        dataList.forEach {
            if (it.id == gId) {
                if (it.twoList != null && it.twoList.size > 0) {
                    it.twoList.forEachIndexed { index, item ->
                        if (item.threeList != null && item.threeList.size > 0) {
                            for ((index2, item2) in item.threeList.withIndex()) {
                                if (item2.id == indusId) {
                                    item2.isSelect = 1
                                    expandAdapter.replaceItems(ArrayList())
                                    expandAdapter.replaceItems(it.twoList)
                                    // Posted 100 ms later so the expand and select act on the
                                    // groups just loaded by replaceItems.
                                    expandableListView.postDelayed({
                                        expandedGroup = index
                                        expandableListView.expandGroup(index)
                                        expandableListView.setSelectedChild(
                                            index,
                                            index2,
                                            false
                                        )
                                    }, 100)
                                    // This break leaves only the child loop; forEachIndexed keeps
                                    // scanning the remaining groups.
                                    break
                                }
                            }
                        } else {
                            // A group without children matches only when its id equals both gId
                            // and indusId and its pid equals indusPid.
                            if (item.id == gId && item.pid == indusPid && item.id == indusId) {
                                item.isSelect = 1
                                expandAdapter.replaceItems(ArrayList())
                                expandAdapter.replaceItems(it.twoList)
                                expandableListView.postDelayed(
                                    {
                                        expandableListView.setSelectedGroup(
                                            index
                                        )
                                    }, 100
                                )
                                // forEachIndexed is inline, so this return exits selectItem
                                // itself.
                                return
                            }
                        }
                    }
                } else {
                    // The matching top-level item has no second level, so the right pane is
                    // emptied.
                    expandAdapter.replaceItems(ArrayList())
                }
                // Only the first top-level item whose id equals gId is handled.
                return
            }
        }
    }


    /**
     * Second- and third-level flags are always cleared; top-level flags only when clearTop is
     * true. Null or empty lists are skipped.
     */
    private fun resetSelection(clearTop: Boolean) {
        dataList.forEach {
            if (clearTop) it.isSelect = 0
            if (it.twoList != null && it.twoList.size > 0) {
                it.twoList.forEach { item ->
                    item.isSelect = 0
                    if (item.threeList != null && item.threeList.size > 0) {
                        item.threeList.forEach { item2 ->
                            item2.isSelect = 0
                        }
                    }
                }
            }
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object : CommonAdapter<IndusData>(context, R.layout.item_left_tab, dataList) {

            override fun convert(
                holder: ViewHolder,
                indusData: IndusData,
                position: Int
            ) {
                // The click handler is reattached on every bind, so it always captures this row's
                // indusData.
                holder.getView<View>(io.rong.imkit.R.id.ll_content).setOnClickListener {
                    // A re-tap on the item that is already selected and has children is ignored. A
                    // childless item goes through on every tap and commits again.
                    if (selectedId != indusData.id || indusData.twoList == null || indusData.twoList.size <= 0) {
                        selectedId = indusData.id
                        selectedName = indusData.name
                        dataList.forEach {
                            it.isSelect = 0
                        }
                        indusData.isSelect = 1
                        notifyDataSetChanged()
                        if (indusData.twoList != null && indusData.twoList.size > 0) {
                            // If there is no saved triple (all empty or all "0"), or the tapped
                            // item is not the saved gId, its groups are shown fresh and scrolled
                            // to the top. Otherwise selectItem restores the saved pick. Example:
                            // with gId "5", tapping item "5" restores the pick, and tapping item
                            // "7" shows a fresh list.
                            if ((TextUtils.isEmpty(gId) && TextUtils.isEmpty(indusPid) && TextUtils.isEmpty(
                                    indusId
                                )) || ("0" == gId && "0" == indusPid && "0" == indusId) || selectedId != gId
                            ) {
                                expandedGroup = -1
                                expandAdapter.replaceItems(ArrayList())
                                expandAdapter.replaceItems(indusData.twoList)
                                expandableListView.postDelayed(
                                    {
                                        expandableListView.setSelectedGroup(
                                            0
                                        )
                                    }, 100
                                )
                            } else {
                                selectItem(gId, indusPid, indusId)
                            }
                        } else {
                            // A childless top-level item is final: the triple becomes its id three
                            // times. setSelection's first branch recognises exactly that shape.
                            resetSelection(false)
                            expandAdapter.replaceItems(ArrayList())
                            gId = selectedId
                            indusPid = selectedId
                            indusId = selectedId
                            listener?.onSelected(selectedId, selectedId, selectedId, selectedName)
                            dismiss()
                        }
                    }
                }
                holder.setText(R.id.tv_name, indusData.name)
                // Rows are recycled, so both branches set background, text color and marker
                // visibility to avoid stale styling.
                if (indusData.isSelect == 1) {
                    holder.setBackgroundColor(
                        io.rong.imkit.R.id.ll_content,
                        Color.parseColor("#ffffff")
                    )
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#F74D4D"))
                    val view = holder.getView<View>(R.id.view_select)
                    view.visibility = View.VISIBLE
                } else {
                    holder.setBackgroundColor(
                        io.rong.imkit.R.id.ll_content,
                        Color.parseColor("#F7F7F7")
                    )
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#323232"))
                    val view = holder.getView<View>(R.id.view_select)
                    view.visibility = View.INVISIBLE
                }
            }
        }
        recyclerView.adapter = adapter
    }

    val isShowing: Boolean
        get() = popupWindow.isShowing

    /**
     * Stores the triple, clears every flag, then highlights the first top-level item that matches.
     * If no item's id equals gId, all flags stay cleared and selectedId keeps its previous value.
     */
    fun setSelection(gId: String, indusPid: String, indusId: String) {
        this.gId = gId
        this.indusPid = indusPid
        this.indusId = indusId
        expandedGroup = -1
        resetSelection(true)
        for (i in dataList.indices) {
            val indusData = dataList[i]
            // All three ids equal to the item's id is the shape committed for a childless
            // top-level pick.
            if (indusData.id == gId && indusData.id == indusPid && indusData.id == indusId) {
                selectedId = indusData.id
                selectedName = indusData.name
                indusData.isSelect = 1
                adapter.notifyDataSetChanged()
                // Scrolling is posted so it runs after notifyDataSetChanged has been handled.
                recyclerView.postDelayed({ recyclerView.scrollToPosition(i) }, 100)
                expandAdapter.replaceItems(ArrayList())
                break
            } else if (indusData.id == gId) {
                selectedId = indusData.id
                selectedName = indusData.name
                indusData.isSelect = 1
                adapter.notifyDataSetChanged()
                recyclerView.postDelayed({ recyclerView.scrollToPosition(i) }, 100)
                if (indusData.twoList != null && indusData.twoList.size > 0) {
                    indusData.twoList.forEachIndexed { index, item ->
                        if (item.threeList != null && item.threeList.size > 0) {
                            for ((index2, item2) in item.threeList.withIndex()) {
                                if (item2.id == indusId) {
                                    item2.isSelect = 1
                                    expandAdapter.replaceItems(ArrayList())
                                    expandAdapter.replaceItems(indusData.twoList)
                                    expandableListView.postDelayed({
                                        expandedGroup = index
                                        expandableListView.expandGroup(index)
                                        expandableListView.setSelectedChild(
                                            index,
                                            index2,
                                            false
                                        )
                                    }, 100)
                                    // This break leaves only the child loop; later groups are
                                    // still scanned.
                                    break
                                }
                            }
                        } else {
                            if (item.id == gId && item.pid == indusPid && item.id == indusId) {
                                item.isSelect = 1
                                expandAdapter.replaceItems(ArrayList())
                                expandAdapter.replaceItems(indusData.twoList)
                                expandableListView.postDelayed(
                                    {
                                        expandableListView.setSelectedGroup(
                                            index
                                        )
                                    }, 100
                                )
                                // forEachIndexed is inline, so this returns from setSelection.
                                return
                            }
                        }
                    }
                } else {
                    expandAdapter.replaceItems(ArrayList())
                }
                // Stops at the first top-level item whose id equals gId.
                break
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setListener(listener: SelectListener) {
        this.listener = listener
    }

    /**
     * Does nothing while the popup is already showing.
     */
    fun show(view: View) {
        if (!popupWindow.isShowing) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(view)
            } else {
                // On API N and above, the height is the screen height reported by DeviceUtil minus
                // the anchor's visible bottom edge. Example: a 1920 px screen with the anchor
                // ending at 300 gives a height of 1620.
                val visibleFrame = Rect()
                view.getGlobalVisibleRect(visibleFrame)
                val height = DeviceUtil.getScreenHeight(view.context) - visibleFrame.bottom
                popupWindow.height = height
                popupWindow.showAsDropDown(view)
            }
        }
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * For a childless top-level pick, onSelected receives the same id in all three id arguments.
     */
    interface SelectListener {
        fun onSelected(gId: String, indusPid: String, indusId: String, name: String)
        fun onDismiss()
    }

    /**
     * Inner, so it can read and write the popup's triple, expandedGroup, listener and
     * expandableListView. Groups are the twoList entries, and children are each entry's threeList.
     */
    inner class TwoLevelAdapter : BaseExpandableListAdapter() {

        private val items = ArrayList<IndusData.Two>()
        /**
         * Each call notifies the list, so replaceItems produces one notification for the
         * clear-and-add.
         */
        fun addItems(list: List<IndusData.Two>) {
            items.addAll(list)
            notifyDataSetChanged()
        }

        fun replaceItems(list: List<IndusData.Two>) {
            items.clear()
            addItems(list)
        }

        /**
         * getChild and getGroup return positions and every id is 0; the views read items directly,
         * so they do not rely on these values.
         */
        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            return childPosition
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return 0
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val holder: ChildHolder
            val view: View
            // A recycled row carries its ChildHolder as its tag, which the holder's init sets.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_industry_edn, null)
                holder = ChildHolder(view)
            } else {
                holder = convertView.getTag() as ChildHolder
                view = convertView
            }
            val item = items[groupPosition].threeList[childPosition]
            if (item.isSelect == 1) {
                holder.title.setTextColor(Color.parseColor("#f74d4d"))
            } else {
                holder.title.setTextColor(Color.parseColor("#323232"))
            }
            holder.title.text = item.name
            // Commits a child pick. The triple becomes the top-level selectedId, the child's pid
            // and the child's id, and lower-level flags are reset so only this child shows as
            // selected.
            holder.container.setOnClickListener {
                resetSelection(false)
                item.isSelect = 1
                notifyDataSetChanged()
                // The first child reports its group's name instead of its own. Example: tapping
                // position 0 under a group named "X" sends "X".
                val name = if (childPosition == 0) {
                    items[groupPosition].name
                } else {
                    item.name
                }
                gId = selectedId
                indusPid = item.pid
                indusId = item.id
                listener?.onSelected(selectedId, item.pid, item.id, name)
                dismiss()
            }
            // The last child of a group shows the full-width line; every other child shows the
            // inset line.
            if (childPosition == items[groupPosition].threeList.size - 1) {
                holder.marginLine.visibility = View.GONE
                holder.line.visibility = View.VISIBLE
            } else {
                holder.marginLine.visibility = View.VISIBLE
                holder.line.visibility = View.GONE
            }
            return view
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return items[groupPosition].threeList.size
        }

        override fun getGroup(groupPosition: Int): Any {
            return groupPosition
        }

        override fun getGroupCount(): Int {
            return items.size
        }

        override fun getGroupId(groupPosition: Int): Long {
            return 0
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val holder: GroupHolder
            val view: View
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_industry, null)
                holder = GroupHolder(view)
            } else {
                holder = convertView.tag as GroupHolder
                view = convertView
            }
            val group = items[groupPosition]
            // A group with children toggles expansion and collapses any other expanded group
            // first. Example: with expandedGroup 1, tapping group 3 collapses 1, expands 3 and
            // stores 3.
            holder.container.setOnClickListener {
                if (group.threeList != null && group.threeList.size > 0) {
                    if (expandedGroup == groupPosition) {
                        expandedGroup = -1
                        expandableListView.collapseGroup(groupPosition)
                    } else {
                        if (expandedGroup != -1) {
                            expandableListView.collapseGroup(expandedGroup)
                        }
                        expandableListView.expandGroup(groupPosition)
                        expandableListView.setSelectedGroup(groupPosition)
                        expandedGroup = groupPosition
                    }
                } else {
                    // A group with no children is a final pick. It commits like a child, but the
                    // name passed on is the top-level selectedName.
                    resetSelection(false)
                    group.isSelect = 1
                    notifyDataSetChanged()
                    if (expandedGroup != -1) {
                        expandableListView.collapseGroup(expandedGroup)
                        expandedGroup = -1
                    }
                    gId = selectedId
                    indusPid = group.pid
                    indusId = group.id
                    listener?.onSelected(selectedId, group.pid, group.id, selectedName)
                    dismiss()
                }
            }
            // The color is reset on every bind because views are recycled; only childless groups
            // can show the selected color.
            holder.title.setTextColor(Color.parseColor("#323232"))
            //会否有子孩子
            holder.indicator.visibility = View.VISIBLE
            if (group.threeList == null || group.threeList.size <= 0) {
                //是否选中
                if (group.isSelect == 1) {
                    holder.title.setTextColor(Color.parseColor("#f74d4d"))
                }
                holder.indicator.visibility = View.INVISIBLE
            }
            holder.title.text = group.name
            // The arrow image follows the list's real expansion state, not expandedGroup.
            if (expandableListView.isGroupExpanded(groupPosition)) {
                holder.indicator.setImageResource(R.mipmap.arrow_down)
            } else {
                holder.indicator.setImageResource(R.mipmap.arrow_down_right)
            }
            return view
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        /**
         * Storing itself as the view's tag lets getChildView reuse the lookups when a view is
         * recycled.
         */
        inner class ChildHolder(convertView: View) {
            val container: LinearLayout = convertView.findViewById(R.id.ll_content)
            val title: TextView = convertView.findViewById(R.id.tv_name)
            val marginLine: View = convertView.findViewById(R.id.view_line_margin)
            val line: View = convertView.findViewById(R.id.view_line)

            init {
                convertView.tag = this
            }
        }

        /**
         * Stores itself as the tag for getGroupView's reuse path, like ChildHolder.
         */
        inner class GroupHolder(convertView: View) {
            val container: LinearLayout = convertView.findViewById(R.id.ll_content)
            val title: TextView = convertView.findViewById(R.id.tv_name)
            val indicator: ImageView = convertView.findViewById(R.id.iv_switch)

            init {
                convertView.tag = this
            }
        }
    }

}
