/*
 * Shows a bottom popup where the user picks one of nine skill levels laid out in a single grid
 * row. One lazy list backs both the adapter and every selection method. A choice is recorded in
 * two places: the items' selected flags, which getSelectedItems reads, and the selectedLevel id,
 * which the adapter compares against to style each cell. Each selection path clears all flags,
 * marks one item, updates selectedLevel and tv_select_value, then calls notifyDataSetChanged so
 * the row is redrawn. setOnLevelClickListener uses the adapter created in init, so it can only be
 * called after construction.
 */
package com.milanix.app.union.widget.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import razerdp.basepopup.BasePopupWindow

/**
 * 能力要求选择弹窗
 */

class SkillRequirementsPopupWindow(context: Context) : BasePopupWindow(context) {

    private lateinit var tv_select_value: TextView
    /**
     * Holds the itemId of the current choice, not a list position. It starts at 1, the id of the
     * last item.
     */
    private var selectedLevel:Int = 1
    private lateinit var adapter: CommonAdapter<PopupItem>

    private lateinit var rvPopupList: RecyclerView
    /**
     * Items are ordered from itemId 9 down to 1, so position p holds itemId 9 - p. Higher ids
     * therefore sit further left in the row.
     */
    private val levels by lazy {
        (ArrayList<PopupItem>().apply {
            add(PopupItem(9, "一品", "一品"))
            add(PopupItem(8, "二品及以上", "二品"))
            add(PopupItem(7, "三品及以上", "三品"))
            add(PopupItem(6, "四品及以上", "四品"))
            add(PopupItem(5, "五品及以上", "五品"))
            add(PopupItem(4, "六品及以上", "六品"))
            add(PopupItem(3, "七品及以上", "七品"))
            add(PopupItem(2, "八品及以上", "八品"))
            add(PopupItem(1, "不限", "不限"))
        })
    }

    /**
     * initRecyclerView reads rvPopupList, which onCreateContentView() assigns, so it must have run before this
     * point.
     */
    init {
        initRecyclerView()
        setPopupGravity(Gravity.BOTTOM)
    }

    private fun initRecyclerView() {
        // Nine columns for nine items puts every level on one row.
        rvPopupList.layoutManager = GridLayoutManager(rvPopupList.context, 9)
        // The adapter gets the same list instance, so flag changes made elsewhere appear on the
        // next notifyDataSetChanged. Passing this lets it read selectedLevel.
        adapter = SkillLevelAdapter(
            rvPopupList,
            rvPopupList.context,
            R.layout.item_union_skill_popup_window_level,
            getLevelList(),
            this
        )
        rvPopupList.adapter = adapter
    }


    @SuppressLint("InflateParams")
    override fun onCreateContentView(): View {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.item_union_skill_popup_window, null)
        view.setBackgroundColor(Color.WHITE)
        tv_select_value = view.findViewById(R.id.tv_select_value)
        rvPopupList = view.findViewById(R.id.rv_skill_requirements)
        return view
    }

    /**
     * Ends in the same state as selectLevel(1), because the last item's id is 1.
     */
    fun selectLastLevel() {
        getLevelList().forEach {
            it.selected = false
        }
        getLevelList()[getLevelList().size - 1].selected = true
        selectedLevel = getLevelList()[getLevelList().size - 1].itemId
        tv_select_value.text = getLevelList()[getLevelList().size - 1].text
        adapter.notifyDataSetChanged()
    }

    /**
     * After a click, selectLastLevel or selectLevel with an existing id, this holds exactly one
     * item. After selectLevel with an unknown id, it is empty.
     */
    fun getSelectedItems(): List<PopupItem> {
        return getLevelList().filter { level ->
            level.selected
        }
    }

    /**
     * The callback runs after the flags change but before selectedLevel and the label are updated.
     * Inside the callback, selectedLevel therefore still holds the previous choice.
     */
    fun setOnLevelClickListener(onclick: (PopupItem) -> Unit) {
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                getLevelList().forEach { it.selected = false }
                // The click position indexes the list directly, which works because the adapter
                // shows every item in list order.
                getLevelList()[position].selected = true
                onclick(getLevelList()[position])
                selectedLevel = getLevelList()[position].itemId
                tv_select_value.text = getLevelList()[position].text
                adapter.notifyDataSetChanged()

            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                return false
            }
        })
    }

    /**
     * This clears all flags, then sets the flag of the item with this id. If no item has this id,
     * no flag is set.
     */
    fun selectLevel(itemId: Int) {
        // selectedLevel is stored even when no item matches, and the adapter styles cells against
        // it. For example, selectLevel(10) matches no itemId, so every cell falls to the #EEEEEE
        // branch.
        selectedLevel = itemId
        getLevelList().forEach { it.selected = false }
        getLevelList().filter { level ->
            level.itemId ==itemId
        }.forEach { level ->
            level.selected = true
            tv_select_value.text = level.text
        }
        adapter.notifyDataSetChanged()
    }

    private fun getLevelList(): List<PopupItem> {
        // This is always the same lazy list, so selected flags persist across calls.
        return levels
    }

    /**
     * Styles each cell from its position and from how its itemId compares with
     * window.selectedLevel. It never reads the selected flags.
     */
    class SkillLevelAdapter(
        recyclerView: RecyclerView,
        context: Context,
        layoutId: Int,
        levelList: List<PopupItem>,
        private val window: SkillRequirementsPopupWindow
    ) :
        CommonAdapter<PopupItem>(context, layoutId, levelList) {
        override fun convert(holder: ViewHolder, level: PopupItem, position: Int) {
            // Hiding the first cell's left view, and the last cell's right view, leaves no
            // connector past either end of the row.
            if (position == 0) {
                holder.getView<View>(R.id.view_left).visibility = View.INVISIBLE
            } else {
                holder.getView<View>(R.id.view_left).visibility = View.VISIBLE
            }
            // Only the chosen cell shows vertical_view instead of circle_view.
            if (level.itemId == window.selectedLevel) {
                holder.setVisible(R.id.circle_view, false)
                holder.setVisible(R.id.vertical_view, true)
            } else {
                holder.setVisible(R.id.circle_view, true)
                holder.setVisible(R.id.vertical_view, false)
            }
            // Example with selectedLevel 5: itemIds 9 to 6 (positions 0 to 3) get #E60012 on both
            // sides. itemId 5 gets #E60012 on the left and #EEEEEE on the right. itemIds 4 to 1
            // get #EEEEEE throughout. The #E60012 run thus ends at the chosen cell.
            if (level.itemId > window.selectedLevel) {
                holder.setBackgroundColor(R.id.view_left, Color.parseColor("#E60012"))
                holder.setBackgroundRes(R.id.circle_view, R.drawable.background_red_circle)
                holder.setBackgroundRes(R.id.vertical_view, R.drawable.background_red_circle)
                holder.setBackgroundColor(R.id.view_right, Color.parseColor("#E60012"))
            } else if (level.itemId == window.selectedLevel) {
                holder.setBackgroundColor(R.id.view_left, Color.parseColor("#E60012"))
                holder.setBackgroundRes(R.id.circle_view, R.drawable.background_red_circle)
                holder.setBackgroundRes(R.id.vertical_view, R.drawable.background_red_circle)
                holder.setBackgroundColor(R.id.view_right, Color.parseColor("#EEEEEE"))
            } else {
                holder.setBackgroundColor(R.id.view_left, Color.parseColor("#EEEEEE"))
                holder.setBackgroundRes(R.id.circle_view, R.drawable.background_grey_circle)
                holder.setBackgroundRes(R.id.vertical_view, R.drawable.background_grey_circle)
                holder.setBackgroundColor(R.id.view_right, Color.parseColor("#EEEEEE"))
            }
            if (position == window.getLevelList().size - 1) {
                holder.getView<View>(R.id.view_right).visibility = View.INVISIBLE
            } else {
                holder.getView<View>(R.id.view_right).visibility = View.VISIBLE
            }
            holder.setText(R.id.level_tv, level.text)
        }
    }

}
