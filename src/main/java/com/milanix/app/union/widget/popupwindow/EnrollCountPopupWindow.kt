/*
 * Shows a popup anchored at the bottom that lists the counts 2 to 5 as radio-style rows and
 * reports the row the user taps. onCreateContentView finds the RecyclerView. The init block then
 * fills it with an adapter over the shared item list and adds a divider. Each row's icon follows
 * its item's checked flag, and setOnItemSelectListener leaves exactly one item checked after each
 * tap before redrawing the list.
 */
package com.milanix.app.union.widget.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milanix.app.union.ListDividerDecoration
import com.milanix.epwk_lib.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import razerdp.basepopup.BasePopupWindow

class EnrollCountPopupWindow(
    context: Context
) : BasePopupWindow(context) {

    private lateinit var rvPopupList: RecyclerView
    private lateinit var adapter: CommonAdapter<WitkeyLevelItem>
    /**
     * Fixed choices 2 to 5. The checked flags live on these shared objects, so the last choice
     * stays marked each time the popup reopens.
     */
    private val items: List<WitkeyLevelItem> by lazy {
        val list = ArrayList<WitkeyLevelItem>()
        list.add(WitkeyLevelItem(2, "2"))
        list.add(WitkeyLevelItem(3, "3"))
        list.add(WitkeyLevelItem(4, "4"))
        list.add(WitkeyLevelItem(5, "5"))
        list
    }

    init {
        // setupRecyclerView uses rvPopupList, so onCreateContentView must have assigned it before
        // this block runs.
        setupRecyclerView()
        setPopupGravity(Gravity.BOTTOM)

    }

    private fun setupRecyclerView() {
        rvPopupList.layoutManager = LinearLayoutManager(rvPopupList.context)
        adapter = EnrollCountAdapter(rvPopupList, rvPopupList.context, R.layout.item_enroll_count, items, this)
        rvPopupList.adapter = adapter
        val decoration =
            ListDividerDecoration().apply {
                setOrientation(LinearLayoutManager.VERTICAL)
                // 1 dp is converted to pixels and truncated to a whole number for the divider
                // height.
                setDividerSize(dipToPx(1.0f).toInt())
                setColor(ContextCompat.getColor(rvPopupList.context, R.color.bg_color))
            }
        rvPopupList.addItemDecoration(decoration)
    }

    class EnrollCountAdapter(
        recyclerView: RecyclerView?,
        context: Context?,
        layoutId: Int,
        items: List<WitkeyLevelItem>?,
        window: EnrollCountPopupWindow
    ) : CommonAdapter<WitkeyLevelItem>(context, layoutId, items) {
        /**
         * Sets the row's text and picks the checked or normal radio icon on the left; a null item
         * gets the normal icon.
         */
        override fun convert(holder: ViewHolder?, item: WitkeyLevelItem?, position: Int) {
            if (holder == null) return
            holder.setText(R.id.tv_enroll_count, item?.text)
            (holder.getView(R.id.tv_enroll_count) as TextView)
                .setCompoundDrawablesWithIntrinsicBounds(
                    if (item?.checked == true) R.mipmap.voice_radio_checked
                    else R.mipmap.voice_radio_normal, 0, 0, 0
                )
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentView(): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_enrollcount, null)
        contentView.setBackgroundColor(Color.WHITE)
        rvPopupList = contentView.findViewById(R.id.recyclerview)
        return contentView
    }

    /**
     * Needs the adapter built in init. Position is used as an index into items, the same list
     * handed to the adapter, so a tapped row maps to its item.
     */
    fun setOnItemSelectListener(onclick: (WitkeyLevelItem) -> Unit) {
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Unchecks all items first, so only the tapped one ends up marked.
                items.forEach {
                    it.checked = false
                }
                items[position].checked = true
                onclick(items[position])
                // Redraws every row so that both the old and the new radio icons update.
                adapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Long presses are not handled here.
                return false
            }
        })
    }

}
